package com.lorsaza.gphone.base.gab.widget;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager made from an orientation alone (LinearLayoutManager reads no context).
 */
public class blLinearLayoutManager extends LinearLayoutManager {
    public blLinearLayoutManager(int orientation) {
        super(null, orientation, false);
    }
}
