package com.cytenex.vbeat.gui.audio.ui.main;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Lifts the album card in the middle of the player's pager above its neighbours and, with
 * scaling on, shows the neighbours smaller.
 */
public class ShadowTransformer implements ViewPager.PageTransformer {
    private final SectionsPagerAdapter adapter;
    private boolean scalingEnabled;

    public ShadowTransformer(ViewPager viewPager, SectionsPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void enableScaling(boolean enable) {
        scalingEnabled = enable;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = scalingEnabled ? 1f - 0.1f * distance : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationZ(adapter.getBaseElevation() * (1f - distance));
    }
}
