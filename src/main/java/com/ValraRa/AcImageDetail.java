package com.ValraRa;

import android.app.Activity;

public class AcImageDetail extends Activity {
}
