/*
 * Application object whose acts list BaseActivity fills and empties as screens are created and
 * destroyed.
 */
package com;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    /** 当前打开的界面，CommonUtil.exit 逐个关闭 */
    public List<Activity> acts = new ArrayList<>();
}
