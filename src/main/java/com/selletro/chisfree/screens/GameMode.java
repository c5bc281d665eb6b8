/*
 * Shows the game-mode menu: a cover image, a title box and three coloured option boxes drawn by
 * paint at a horizontal offset. runScreen slides the menu in from the left, repaints it at rest
 * until the screen is leaving, then slides it out. touch runs alongside, sets whichever pressed
 * flag matches the tapped box and calls exit(). result turns that flag into 1, 2 or 3.
 */
package com.selletro.chisfree.screens;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.drawable.BitmapDrawable;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;

public class GameMode extends Screen {

    /**
     * Built once in the constructor and applied only to the box of the option that was pressed.
     */
    protected BlurMaskFilter blur_;
    protected Bitmap cover_;
    /**
     * Written by touch and read by paint and result; runScreen clears all three first so a
     * selection from an earlier run does not carry over.
     */
    protected boolean pressed1_;
    protected boolean pressed2_;
    protected boolean pressed3_;
    
    public GameMode(ChisView view) {
        super(view);
        blur_ = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
    }
    
    @Override
    protected void runScreen() {
        
        pressed1_ = pressed2_ = pressed3_ = false;
        
        cover_ = ((BitmapDrawable)view_.getResources().getDrawable(R.drawable.chis_cover)).getBitmap();
        
        // Deslizamiento de imagen
        for (float slide=-200f; slide<=-1f; slide/=2f) {
            // The offset halves each frame: -200, -100, -50 … -1.5625. That draws eight frames
            // before -0.78125 passes -1 and ends the loop.
            paint(slide);
            delay(5);
        }
        
        // Lazo de ejecución
        while (!exiting_ && !forceTerminate_) {
            // Repaints at rest with no delay between passes until exiting_ or forceTerminate_ is
            // set.
            paint(0f);
        }
        
        // Salida
        if (result_ == -1) {
            // When result_ is -1 the menu slides out to the left, doubling -1, -2 … -128 for eight
            // frames; -256 ends the loop.
            for (float slide=-1f; slide>=-200f; slide*=2f) {
                paint(slide);
                delay(5);
            }
        } else {
            // Any other result slides the menu out to the right through 1, 2 … 128.
            for (float slide=1f; slide<=200f; slide*=2f) {
                paint(slide);
                delay(5);
            }
        }
    }
    
    protected void paint(float slide) {
        
        // The cover is not shifted by slide, so only the title and option boxes move during the
        // slide animations.
        imageHfix(cover_, 50f, -20f, 120f);
        
        // Título centrado con efecto shine
        long tenth = System.currentTimeMillis()/100L % 10L;
        // tenth cycles 0..9 every second, so the offset swings between 0 and 0.5 and back, giving
        // the shine effect.
        float position = Math.abs(tenth-5f) / 10f;
        paint_.setColor(0x80202020);
        // The title box and its text get both the shine offset and the slide offset, while the
        // option boxes below only get slide.
        canvas_.drawRect(X(10f+position+slide), Y(-10f), X(90f+position+slide), Y(110f), paint_);
        drawText(45, view_.getContext().getString(R.string.game_mode), 50f+position+slide, 3f, 0xffffffff);
        
        // Opciones del menú principal
        if (pressed1_) {
            // The blur affects only the box; it is reset to null before drawText so the label
            // stays sharp.
            paint_.setMaskFilter(blur_);
        }
        paint_.setColor(0x800000A0);
        canvas_.drawRect(X(20f+slide), Y(10f), X(80f+slide), Y(40f), paint_);
        paint_.setMaskFilter(null);
        drawText(27, view_.getContext().getString(R.string.championship), 50f+slide, 27f, 0xFFFFFF00);
        
        if (pressed2_) {
            paint_.setMaskFilter(blur_);
        }
        paint_.setColor(0x8000A000);
        canvas_.drawRect(X(20f+slide), Y(40f), X(80f+slide), Y(70f), paint_);
        paint_.setMaskFilter(null);
        drawText(27, view_.getContext().getString(R.string.one_player_game), 50f+slide, 57f, 0xFFFFFF00);
        
        if (pressed3_) {
            paint_.setMaskFilter(blur_);
        }
        paint_.setColor(0x80A00000);
        canvas_.drawRect(X(20f+slide), Y(70f), X(80f+slide), Y(100f), paint_);
        paint_.setMaskFilter(null);
        drawText(27, view_.getContext().getString(R.string.two_players_game), 50f+slide, 87f, 0xFFFFFF00);
        
        displayScreen();
    }
    
    @Override
    public void touch(float x, float y) {
        // The hit areas match the boxes as drawn at slide 0. Bounds are strict, so a touch exactly
        // on a shared edge such as Y(40f) sets no flag. The ranges are disjoint, so at most one
        // flag ends up true.
        pressed1_ = x > X(20f) && x < X(80f) && y > Y(10f) && y < Y(40f);
        pressed2_ = x > X(20f) && x < X(80f) && y > Y(40f) && y < Y(70f);
        pressed3_ = x > X(20f) && x < X(80f) && y > Y(70f) && y < Y(100f);
        // A touch outside all three boxes clears every flag and does not exit.
        if (pressed1_ || pressed2_|| pressed3_) {
            ChisView.getSoundsManager().on(SoundsManager.Sound.MENU_SELECTION);
            exit();
        }
    }
    
    @Override
    public int result() {
        
        // 1- CHAMPIONSHIP, 2- ONE PLAYER GAME, 3- TWO PLAYERS GAME
        
        if (pressed1_) {
            // Flags are checked in order 1, 2, 3, and super.result() is used when none is set.
            return 1;
        } else if (pressed2_) {
            return 2;
        } else if (pressed3_) {
            return 3;
        } else {
            return super.result();
        }
    }
       
}
