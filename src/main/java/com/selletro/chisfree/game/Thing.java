package com.selletro.chisfree.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A physical thing in the game.
 */
public class Thing
{
    protected Paint paint_;
    protected Bitmap buffer_;
    protected Canvas canvas_;
    protected float posX_;
    protected float posY_;
    protected float h_;
    protected float w_;
    protected boolean repaint_;
    protected float scrWidth_;
    protected float scrHeight_;
    
    public Thing()
    {
        paint_ = new Paint();
        paint_.setAntiAlias(true);
        paint_.setFilterBitmap(true);
        paint_.setDither(true);
    }
    
    /**
     * Tells the thing that the screen size has been changed.
     * @param width The screen width in pixels.
     * @param height The screen height in pixels.
     */
    public void setScreenSize(float width, float height)
    {
        // The cached image is marked for redraw at the new size.
        repaint_ = true;
        scrWidth_ = width;
        scrHeight_ = height;
        // Called after the new size is stored, so X and Y inside the hook already use it.
        screenSizeChanged(width, height);
    }
    
    protected void screenSizeChanged(float width, float height)
    {
    }
    
    /**
     * Sets the thing position in table percent
     * @param x coordinate
     * @param y coordinate
     */
    public void setPos(float x, float y)
    {
        posX_ = x;
        posY_ = y;
    }
    
    /**
     * Returns the x position in table percent
     */
    public float getPosX()
    {
        return posX_;
    }
    
    /**
     * Returns the y position in table percent
     */
    public float getPosY()
    {
        return posY_;
    }
    
    /**
     * Returns the center x coordinate in table percent.
     */
    public float getCenterX()
    {
        return posX_ + w_/2;
    }
    
    /**
     * Returns the center y coordinate in table percent.
     */
    public float getCenterY()
    {
        return posY_ + h_/2;
    }
    
    /**
     * Returns the x coordinate in screen pixel, percent relative to a table coordinate
     */
    public float X(float x)
    {
        // With a width of 480 px, X(25) is 120 px.
        return scrWidth_ * x / 100f;
    }
    
    /**
     * Returns the y coordinate in screen pixel, percent relative to a table coordinate
     */
    public float Y(float y)
    {
        return scrHeight_ * y / 100f;
    }
}
