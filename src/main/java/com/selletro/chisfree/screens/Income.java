/*
 * Shows the income earned in a match from the Match results and, for championship levels 1 to 4,
 * adds it to a running total kept in SharedPreferences. updateResults scales each result into an
 * amount. runScreen counts each amount up on screen in turn, in steps of 500, then the match total
 * and the championship total. It then draws a continue button and waits. touch and runScreen share
 * buttonEnabled_: the first tap on the button area skips the counting, and a tap after that leaves
 * the screen.
 */
package com.selletro.chisfree.screens;

import android.content.SharedPreferences;
import android.graphics.BlurMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.selletro.chisfree.ChisView;
import com.selletro.chisfree.Match;
import com.selletro.chisfree.R;
import com.selletro.chisfree.Screen;
import com.selletro.chisfree.SoundsManager;

public class Income extends Screen {
    
    /**
     * These five fields hold scaled amounts, not raw counts; each is shown with a " C" suffix.
     */
    protected int points_;
    protected int chises_;
    protected int remainingRounds_;
    protected int exceededPoints_;
    protected int faults_;
    /**
     * Accumulated championship income per level, stored at index level-1. It is loaded in the
     * constructor and written back after a championship match.
     */
    protected int[] incomeLevel_;
    protected int level_;
    protected LinearGradient gradient_;
    protected LinearGradient gradientButton_;
    protected BlurMaskFilter blur_;
    protected BlurMaskFilter blurButton_;
    protected Match results_;
    /**
     * Serves two purposes: while counting it means the player asked to skip, and once runScreen
     * sets it after the counting, a tap on the button exits.
     */
    protected boolean buttonEnabled_;
    
    public Income(ChisView view, Match results, int level) {
        super(view);
        incomeLevel_ = new int[4];
        level_ = level;
        results_ = results;
        updateResults();
        SharedPreferences prefs = view.getPreferences();
        incomeLevel_[0] = prefs.getInt("IncomeAccumulated_Level1", 0);
        incomeLevel_[1] = prefs.getInt("IncomeAccumulated_Level2", 0);
        incomeLevel_[2] = prefs.getInt("IncomeAccumulated_Level3", 0);
        incomeLevel_[3] = prefs.getInt("IncomeAccumulated_Level4", 0);
    }
    
    protected void updateResults() {
        // Every multiplier is a multiple of 500, so each amount and their sum are too. This lets
        // the counting loops land exactly on their targets.
        points_ = results_.getPoints() * 1000;
        chises_ = results_.getChises() * 5000;
        remainingRounds_ = results_.getRemainingRounds() * 500;
        exceededPoints_ = results_.getExceededPoints() * 1000;
        // More than 10 faults gives nothing rather than a negative amount. For example, 4 faults
        // gives (10-4)*1000 = 6000, and exactly 10 also gives 0.
        if (results_.getFaults() > 10) {
            faults_ = 0;
        } else {
            faults_ = (10 - results_.getFaults()) * 1000;
        }
    }
    
    @Override
    protected void runScreen() {
        // The background is painted before fading in, so the fade shows the empty scoreboard.
        paintScorerBackground();
        fade(0, 255);
        
        // Efecto de sultado de puntos
        ChisView.getSoundsManager().on(SoundsManager.Sound.MONEY);
        int counter = 0;
        buttonEnabled_ = false;
        // Uses a strict <, so for points_ = 3000 the frames show 0, 500 … 2500. The next phase
        // then draws the full 3000 as a fixed line. An amount of 0 draws no frame, and
        // buttonEnabled_ stops this loop and every later item loop.
        while (counter<points_ && !exiting_ && !forceTerminate_ && !buttonEnabled_) {
            paintScorerBackground();
            writeItems();
            drawText(20, Integer.toString(counter) + " C", 80f, 10f, 0x8000FF20);
            displayScreen();
            counter += 500;
            delay(1);
        }
        
        // Efecto de sultado de chises
        counter = 0;
        while (counter<chises_ && !exiting_ && !forceTerminate_ && !buttonEnabled_) {
            paintScorerBackground();
            writeItems();
            // Each later phase repeats the finished lines at their final values and counts only
            // its own line.
            drawText(20, Integer.toString(points_) + " C", 80f, 10f, 0x8000FF20);
            drawText(20, Integer.toString(counter) + " C", 80f, 20f, 0x8000FF20);
            displayScreen();
            counter += 500;
            delay(1);
        }
        
        // Efecto de sultado de rondas no jugadas
        counter = 0;
        while (counter<remainingRounds_ && !exiting_ && !forceTerminate_ && !buttonEnabled_) {
            paintScorerBackground();
            writeItems();
            drawText(20, Integer.toString(points_) + " C", 80f, 10f, 0x8000FF20);
            drawText(20, Integer.toString(chises_) + " C", 80f, 20f, 0x8000FF20);
            drawText(20, Integer.toString(counter) + " C", 80f, 30f, 0x8000FF20);
            displayScreen();
            counter += 500;
            delay(1);
        }
        
        // Efecto de sultado de puntos excedentes
        counter = 0;
        while (counter<exceededPoints_ && !exiting_ && !forceTerminate_ && !buttonEnabled_) {
            paintScorerBackground();
            writeItems();
            drawText(20, Integer.toString(points_) + " C", 80f, 10f, 0x8000FF20);
            drawText(20, Integer.toString(chises_) + " C", 80f, 20f, 0x8000FF20);
            drawText(20, Integer.toString(remainingRounds_) + " C", 80f, 30f, 0x8000FF20);
            drawText(20, Integer.toString(counter) + " C", 80f, 40f, 0x8000FF20);
            displayScreen();
            counter += 500;
            delay(1);
        }
        
        // Efecto de sultado de puntos de penilización
        counter = 0;
        while (counter<faults_ && !exiting_ && !forceTerminate_ && !buttonEnabled_) {
            paintScorerBackground();
            writeItems();
            drawText(20, Integer.toString(points_) + " C", 80f, 10f, 0x8000FF20);
            drawText(20, Integer.toString(chises_) + " C", 80f, 20f, 0x8000FF20);
            drawText(20, Integer.toString(remainingRounds_) + " C", 80f, 30f, 0x8000FF20);
            drawText(20, Integer.toString(exceededPoints_) + " C", 80f, 40f, 0x8000FF20);
            drawText(20, Integer.toString(counter) + " C", 80f, 50f, 0x8000FF20);
            displayScreen();
            counter += 500;
            delay(1);
        }
        
        // Efecto de sultado total de puntos
        counter = 0;
        // Example: 3 points, 1 chis, 2 remaining rounds, 0 exceeded points and 4 faults give
        // 3000+5000+1000+0+6000 = 15000.
        int total = points_ + chises_ + remainingRounds_ + exceededPoints_ + faults_;
        // When skipping, counting starts at the total, so the loop draws one frame with the final
        // value.
        if (buttonEnabled_) {
            counter = total;
        }
        // Uses <= so the last frame shows the exact total; the 15000 example draws 31 frames, 0 to
        // 15000.
        while (counter<=total && !exiting_ && !forceTerminate_) {
            paintScorerBackground();
            writeItems();
            drawText(20, Integer.toString(points_) + " C", 80f, 10f, 0x8000FF20);
            drawText(20, Integer.toString(chises_) + " C", 80f, 20f, 0x8000FF20);
            drawText(20, Integer.toString(remainingRounds_) + " C", 80f, 30f, 0x8000FF20);
            drawText(20, Integer.toString(exceededPoints_) + " C", 80f, 40f, 0x8000FF20);
            drawText(20, Integer.toString(faults_) + " C", 80f, 50f, 0x8000FF20);
            drawText(25, Integer.toString(counter) + " C", 80f, 65f, 0x8000FF20);
            displayScreen();
            counter += 500;
            delay(1);
        }
        
        // Si fue campeonato
        if (level_ > 0 && level_ < 5) {
            // The match total is added before the animation, so it is saved even if exiting_ or
            // forceTerminate_ cuts the animation short.
            incomeLevel_[level_-1] += total;
            // Counting starts from the previous accumulated value and rises to the new one.
            counter = incomeLevel_[level_-1] - total;
            if (buttonEnabled_) {
                counter = incomeLevel_[level_-1];
            }
            while (counter<=incomeLevel_[level_-1] && !exiting_ && !forceTerminate_) {
                paintScorerBackground();
                writeItems();
                drawText(20, Integer.toString(points_) + " C", 80f, 10f, 0x8000FF20);
                drawText(20, Integer.toString(chises_) + " C", 80f, 20f, 0x8000FF20);
                drawText(20, Integer.toString(remainingRounds_) + " C", 80f, 30f, 0x8000FF20);
                drawText(20, Integer.toString(exceededPoints_) + " C", 80f, 40f, 0x8000FF20);
                drawText(20, Integer.toString(faults_) + " C", 80f, 50f, 0x8000FF20);
                drawText(25, Integer.toString(total) + " C", 80f, 65f, 0x8000FF20);
                drawText(25, Integer.toString(counter) + " C", 80f, 75f, 0x8000FF20);
                displayScreen();
                counter += 500;
                delay(1);
            }
            
            // All four level totals are written back, not just the current one, and committed
            // before the button is shown.
            SharedPreferences prefs = view_.getPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("IncomeAccumulated_Level1", incomeLevel_[0]);
            editor.putInt("IncomeAccumulated_Level2", incomeLevel_[1]);
            editor.putInt("IncomeAccumulated_Level3", incomeLevel_[2]);
            editor.putInt("IncomeAccumulated_Level4", incomeLevel_[3]);
            editor.commit();
        }
        ChisView.getSoundsManager().off(SoundsManager.Sound.MONEY);
        
        // Counting has finished here, so the next tap inside the button area exits instead of
        // skipping.
        buttonEnabled_ = true;
        // Draws over the last counting frame without clearing the buffer. It is drawn once, so its
        // shine offset is fixed at whatever the clock gives at this moment.
        paintButton();
        displayScreen();
        
        ChisView.getSoundsManager().on(SoundsManager.Sound.SOUND_TRACK_SHORT);
        // Waits for exit() from a button tap or for the 30000 limit passed to waitExit, then stops
        // the music and fades out.
        waitExit(30000);
        ChisView.getSoundsManager().off(SoundsManager.Sound.SOUND_TRACK_SHORT);
        fade(255, 0);
    }
    
    /*
     * Pinta el marcador con fondo en degradado
     */
    protected void paintScorerBackground() {
        
        // The gradient and blur are created on first use and reused on every later frame.
        if (gradient_ == null) {
            gradient_ = new LinearGradient(0f, 0f, X(100f), 0f,
                    0xffafafaf, 0xff202020, Shader.TileMode.CLAMP);
        }
        
        if (blur_ == null) {
            blur_ = new BlurMaskFilter(10f, BlurMaskFilter.Blur.SOLID);
        }
        
        // Clearing the buffer each frame means every counting frame is redrawn from scratch.
        buffer_.eraseColor(0xFF101050);
        paint_.setShader(gradient_);
        paint_.setMaskFilter(blur_);
        canvas_.drawRect(X(0f), Y(-20f), X(100f), Y(90f), paint_);
        // The shader and mask filter are cleared so the text drawn after this is not shaded or
        // blurred.
        paint_.setShader(null);
        paint_.setMaskFilter(null);
        drawText(30, view_.getContext().getString(R.string.income), 50f, -10f, 0xffffffff);
    }
    
    protected void writeItems() {
        drawText(20, view_.getContext().getString(R.string.points), 30f, 10f, 0x8000FF20);
        drawText(20, view_.getContext().getString(R.string.chises), 30f, 20f, 0x8000FF20);
        drawText(20, view_.getContext().getString(R.string.rounds_not_played), 30f, 30f, 0x8000FF20);
        drawText(20, view_.getContext().getString(R.string.exceeded_points), 30f, 40f, 0x8000FF20);
        drawText(20, view_.getContext().getString(R.string.faults), 30f, 50f, 0x8000FF20);
        drawText(25, view_.getContext().getString(R.string.match_total), 30f, 65f, 0x8000FF20);
        // The championship line appears only for levels 1 to 4, matching the range runScreen
        // accumulates for.
        if (level_ > 0 && level_ < 5) {
            drawText(25, view_.getContext().getString(R.string.championship_total), 30f, 75f, 0x8000FF20);
        }
    }
    
    /*
     * Botón para continuar
     */
    protected void paintButton() {
        
        // Same shine formula as GameMode's title: the offset moves between 0 and 0.5 over each
        // second.
        long tenth = System.currentTimeMillis()/100L % 10L;
        float position = Math.abs(tenth-5f) / 10f;
        
        if (gradientButton_ == null) {
            gradientButton_ = new LinearGradient(X(25f), 0f, X(75f), 0f,
                    0xAF8F8F8F, 0xAFFFFFFF, Shader.TileMode.CLAMP);
        }
        paint_.setShader(gradientButton_);
        
        if (blurButton_ == null) {
            blurButton_ = new BlurMaskFilter(10f, BlurMaskFilter.Blur.SOLID);
        }
        paint_.setMaskFilter(blurButton_);
        
        canvas_.drawRect(X(25f+position), Y(100f), X(75f+position), Y(110f), paint_);
        paint_.setShader(null);
        paint_.setMaskFilter(null);
        drawText(25, view_.getContext().getString(R.string.continue_upper), 50f+position, 107f, 0xff001010);
    }
    
    @Override
    public void touch(float x, float y) {
        // Taps outside the button area are ignored. Inside it, the first tap during counting only
        // sets buttonEnabled_, which skips the rest of the animation, and a tap after that calls
        // exit().
        if (x > X(25f) && x < X(75f) && y > Y(100f) && y < Y(110f)) {
            if (buttonEnabled_) {
                exit();
            } else {
                buttonEnabled_ = true;
            }
        }
    }
    
}
