package com.vivo.advv.vaf.virtualview.core;

/**
 * Stand-in for the VirtualView engine's interface of a natively drawn component (the engine is a
 * renderer that can't be had here): the engine measures and lays it out through these calls.
 */
public interface IView {
    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
