package com.ValraRa;

import android.app.Activity;

public class About extends Activity {
}
