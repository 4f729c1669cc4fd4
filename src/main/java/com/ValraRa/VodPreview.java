package com.ValraRa;

import android.app.Activity;

public class VodPreview extends Activity {
}
