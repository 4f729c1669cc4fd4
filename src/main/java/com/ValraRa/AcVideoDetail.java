package com.ValraRa;

import android.app.Activity;

public class AcVideoDetail extends Activity {
}
