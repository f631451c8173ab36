package com.obvetor.gymnasium.module.gymnasium.me;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the Me tab's tests do with views: pickers, swipe menus, a look through a view tree. */
public final class Views {
    private Views() {
    }

    public static List<View> all(View v) {
        List<View> into = new ArrayList<>();
        into.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            into.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return into;
    }

    /** The first TextView (or Button) under root showing the text, or null. */
    public static TextView text(View root, String text) {
        for (View v : all(root)) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    /** Turns the latest picker's columns to the given values and confirms. */
    public static void pick(int... values) {
        Dialog picker = ShadowDialog.getLatestDialog();
        int column = 0;
        for (View v : all(picker.getWindow().getDecorView())) {
            if (v instanceof NumberPicker && column < values.length) ((NumberPicker) v).setValue(values[column++]);
        }
        text(picker.getWindow().getDecorView(), "确定").performClick();
    }

    /** Swipes the list's visible row left to open its menu, and taps the menu's "删除". */
    public static void swipeDelete(ListView list, int row) {
        View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float y = child.getTop() + child.getHeight() / 2f, x = list.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - list.getWidth() / 2f, y, 0));
        text(child, "删除").performClick();
    }
}
