package com.vivo.mobilead.unified.base.interaction;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's tracker of a slide over a template's view: it follows the touch's points; a
 * slide whose path is longer than the threshold is handed on to the click listener with its length.
 */
public class TouchTracker implements View.OnTouchListener {
    private final ViewBase viewBase;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String action;
    private int type;
    private float slideThreshold;
    private ClickListener clickListener;

    public TouchTracker(ViewBase viewBase, View view, AdModel adModel) {
        this.viewBase = viewBase;
    }

    public void reset() {
        points.clear();
    }

    public void addPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    /** The length of the path through the points so far. */
    public double getScore() {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += Math.hypot(points.get(i).first - points.get(i - 1).first, points.get(i).second - points.get(i - 1).second);
        }
        return length;
    }

    public boolean isSlideValid(double score) {
        return score > slideThreshold;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        addPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double score = getScore();
            if (isSlideValid(score) && clickListener != null) {
                clickListener.onVafSlide(viewBase, autoDownload, action, type, score, (int) event.getRawX(),
                        (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        return true;
    }
}
