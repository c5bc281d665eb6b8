/*
 * Plays without screen input. On each update it compares the two central stack tops with the four
 * hollows, works out which moves are legal, and queues at most one of them in pendingAction_. A
 * queued move is carried out by touching a hollow or the button once reactionTime_ has passed;
 * setAction sets that deadline from per-action delay bounds. currentAction_ remembers the move
 * just performed, so an immediate duplicate choice is discarded. A queued move that stops being
 * legal is replaced by its cancel action. setCentralStacks must run before the first update, and
 * the delay bounds come from setDelays or a subclass's setLevel.
 */
package com.selletro.chisfree.game;

import android.view.MotionEvent;

import java.util.Random;

public class VirtualPlayer extends Player {
    /*
     * Jugador controlado por la maquina. En cada update se calculan las jugadas posibles,
     * se elige una al azar y se ejecuta tras un tiempo de reaccion aleatorio.
     */

    protected enum PlayerAction {
        /**
         * drop0 to drop3 press the hollow with the same index, cancelDrop releases every hollow,
         * chis presses the button, and cancelChis only clears the action state.
         */
        no_action,
        drop0,
        drop1,
        drop2,
        drop3,
        cancelDrop,
        chis,
        cancelChis
    };
    /**
     * Stays 0 in the base class; the subclasses here set 1 to 8.
     */
    protected int playerId_;
    /**
     * String resource id set by subclasses; stays 0 in the base class.
     */
    protected int playerName_;
    protected Random random_;
    /**
     * Delay bounds for each action kind, in the same units as update's now. They stay 0 until
     * setDelays or setLevel fills them, and 0 bounds give no delay.
     */
    protected int dropDelayMin_;
    protected int dropDelayMax_;
    protected int cancelDropDelayMin_;
    protected int cancelDropDelayMax_;
    protected int chisDelayMin_;
    protected int chisDelayMax_;
    protected int cancelChisDelayMin_;
    protected int cancelChisDelayMax_;
    /**
     * Compared strictly, so the pending action runs on the first update whose now is greater than
     * this value.
     */
    protected long reactionTime_;
    /**
     * Both action fields start null. The first update turns them into no_action at the equality
     * check, so decisions begin on the second update.
     */
    protected PlayerAction currentAction_;
    protected PlayerAction pendingAction_;
    /**
     * Kept here because update reads both tops on every call.
     */
    protected Stack stackL_;
    protected Stack stackR_;
    protected int level_;

    public VirtualPlayer(int playerPosition) {
        super(playerPosition);
        playerId_ = 0;
        random_ = new Random();
        random_.setSeed(System.currentTimeMillis());
        level_ = 0;
    }

    /**
     * Only stores the level; the subclasses also derive all eight delay bounds from it.
     */
    public void setLevel(int level) {
        level_ = level;
    }

    /**
     * Whichever of this and a subclass's setLevel runs last determines the bounds.
     */
    public void setDelays(int dropDelayMin, int dropDelayMax, int cancelDropDelayMin, int cancelDropDelayMax,
            int chisDelayMin, int chisDelayMax, int cancelChisDelayMin, int cancelChisDelayMax) {
        dropDelayMin_ = dropDelayMin;
        dropDelayMax_ = dropDelayMax;
        cancelDropDelayMin_ = cancelDropDelayMin;
        cancelDropDelayMax_ = cancelDropDelayMax;
        chisDelayMin_ = chisDelayMin;
        chisDelayMax_ = chisDelayMax;
        cancelChisDelayMin_ = cancelChisDelayMin;
        cancelChisDelayMax_ = cancelChisDelayMax;
    }

    /**
     * Must run before the first update, which dereferences both stacks and would throw
     * NullPointerException if they were null.
     */
    @Override
    public void setCentralStacks(Stack stackL, Stack stackR) {
        super.setCentralStacks(stackL, stackR);
        stackL_ = stackL;
        stackR_ = stackR;
    }

    /**
     * Called with the previous and current time. It first rebuilds the legal-move flags, then
     * chooses or cancels a move, and finally executes the pending move once its deadline has
     * passed and the bar allows it.
     */
    @Override
    public void update(long pre, long now) {
        super.update(pre, now);

        // decidir la accion que se va a hacer
        boolean dropHollow0 = false;
        boolean dropHollow1 = false;
        boolean dropHollow2 = false;
        boolean dropHollow3 = false;

        // A hollow is a drop option only when both tops exist, no hollow is mid-drop, and its
        // ready card is consecutive to either top; otherwise its flag stays false.
        if ((stackL_.getTop() != null) && (stackR_.getTop() != null)) {
            if ((hollows_[0].isDropping() == false) && (hollows_[1].isDropping() == false)
                    && (hollows_[2].isDropping() == false) && (hollows_[3].isDropping() == false)) {
                if ((hollows_[0].hasCardReady() == true)
                        && ((hollows_[0].getCard().isConsecutive(stackL_.getTop()) == true)
                        || (hollows_[0].getCard().isConsecutive(
                        stackR_.getTop()) == true))) {
                    dropHollow0 = true;
                } else {
                    dropHollow0 = false;
                }
                if ((hollows_[1].hasCardReady() == true)
                        && ((hollows_[1].getCard().isConsecutive(stackL_.getTop()) == true)
                        || (hollows_[1].getCard().isConsecutive(
                        stackR_.getTop()) == true))) {
                    dropHollow1 = true;
                } else {
                    dropHollow1 = false;
                }
                if ((hollows_[2].hasCardReady() == true)
                        && ((hollows_[2].getCard().isConsecutive(stackL_.getTop()) == true)
                        || (hollows_[2].getCard().isConsecutive(
                        stackR_.getTop()) == true))) {
                    dropHollow2 = true;
                } else {
                    dropHollow2 = false;
                }
                if ((hollows_[3].hasCardReady() == true)
                        && ((hollows_[3].getCard().isConsecutive(stackL_.getTop()) == true)
                        || (hollows_[3].getCard().isConsecutive(
                        stackR_.getTop()) == true))) {
                    dropHollow3 = true;
                } else {
                    dropHollow3 = false;
                }
            }
        }

        // chis is possible when both stack tops show the same number.
        boolean chis = false;
        if ((stackL_.getTop() != null) && (stackR_.getTop() != null)) {
            if (stackL_.getTop().getNumber() == stackR_.getTop().getNumber()) {
                chis = true;
            } else {
                chis = false;
            }
        }

        // solo se elige una jugada por update
        decide:
        if (pendingAction_ == PlayerAction.no_action) {
            // A new choice is made only when nothing is pending. Each legal drop adds one option,
            // and a possible chis adds one more.
            int options = 0;
            if (dropHollow0 == true) {
                options++;
            }
            if (dropHollow1 == true) {
                options++;
            }
            if (dropHollow2 == true) {
                options++;
            }
            if (dropHollow3 == true) {
                options++;
            }
            if (((chis == true) && (pendingAction_ != PlayerAction.chis))
                    || ((chis == false)
                    && (pendingAction_ == PlayerAction.chis))) {
                options++;
            }

            // Each true flag, checked in order, either claims index 0 or uses one up. Example:
            // hollows 1 and 3 legal plus chis gives options 3. Decision 2 passes drop1 (down to 1)
            // and drop3 (down to 0), so chis is chosen; decision 0 picks drop1. With one option
            // nextInt is skipped and that option wins.
            int decision = 0;
            if (options > 1) {
                decision = random_.nextInt(options);
            }
            if (dropHollow0 == true) {
                if (decision == 0) {
                    setAction(PlayerAction.drop0, now);
                    break decide;
                } else {
                    decision--;
                }
            }
            if (dropHollow1 == true) {
                if (decision == 0) {
                    setAction(PlayerAction.drop1, now);
                    break decide;
                } else {
                    decision--;
                }
            }
            if (dropHollow2 == true) {
                if (decision == 0) {
                    setAction(PlayerAction.drop2, now);
                    break decide;
                } else {
                    decision--;
                }
            }
            if (dropHollow3 == true) {
                if (decision == 0) {
                    setAction(PlayerAction.drop3, now);
                    break decide;
                } else {
                    decision--;
                }
            }
            // Reached when the random index passed every legal drop or no drop was legal.
            if ((chis == true) && (pendingAction_ != PlayerAction.chis)) {
                setAction(PlayerAction.chis, now);
            } else if ((chis == false) && (pendingAction_ == PlayerAction.chis)) {
                setAction(PlayerAction.cancelChis, now);
            }
        } else if ((pendingAction_ == PlayerAction.drop0) && (dropHollow0 == false)) {
            // A pending drop whose hollow lost eligibility before its deadline becomes cancelDrop.
            // Because the action changed, setAction draws a fresh cancel delay.
            setAction(PlayerAction.cancelDrop, now);
        } else if ((pendingAction_ == PlayerAction.drop1) && (dropHollow1 == false)) {
            setAction(PlayerAction.cancelDrop, now);
        } else if ((pendingAction_ == PlayerAction.drop2) && (dropHollow2 == false)) {
            setAction(PlayerAction.cancelDrop, now);
        } else if ((pendingAction_ == PlayerAction.drop3) && (dropHollow3 == false)) {
            setAction(PlayerAction.cancelDrop, now);
        } else if ((pendingAction_ == PlayerAction.chis) && (chis == false)) {
            // Likewise, a pending chis is withdrawn once the two tops stop matching.
            setAction(PlayerAction.cancelChis, now);
        }

        // A fresh choice equal to the move just performed is discarded. With nothing pending,
        // currentAction_ is then reset, so the same move can be chosen again on a later update.
        if (pendingAction_ == currentAction_) {
            pendingAction_ = PlayerAction.no_action;
        }
        if (pendingAction_ == PlayerAction.no_action) {
            currentAction_ = PlayerAction.no_action;
        }

        // While the bar reports deployed, only a pending chis may proceed; other pending moves
        // keep waiting with their deadline unchanged.
        if ((bar_.isDeployed() == false) || (pendingAction_ == PlayerAction.chis)) {
            if (pendingAction_ != PlayerAction.no_action) {
                // With zero delay, setAction sets reactionTime_ to the same now, so the move runs
                // on a later update rather than the one that chose it.
                if (reactionTime_ < now) {
                    switch (pendingAction_) {
                        case drop0:
                            hollows_[0].touch(true, -1, -1);
                            break;
                        case drop1:
                            hollows_[1].touch(true, -1, -1);
                            break;
                        case drop2:
                            hollows_[2].touch(true, -1, -1);
                            break;
                        case drop3:
                            hollows_[3].touch(true, -1, -1);
                            break;
                        // Releases all four hollows, not just the one that had been chosen.
                        case cancelDrop:
                            for (Hollow hollow : hollows_) {
                                hollow.touch(false, -1, -1);
                            }
                            break;
                        // chis falls through to cancelChis, so after the button touch both fields
                        // end as no_action and chis is not recorded as the current move.
                        case chis:
                            button_.touch(true, -1, -1);
                        case cancelChis:
                            pendingAction_ = currentAction_ = PlayerAction.no_action;
                            break;
                        default:
                            break;
                    }
                    // Recorded so that picking the same move again right away is discarded at the
                    // check above.
                    currentAction_ = pendingAction_;
                    pendingAction_ = PlayerAction.no_action;
                }
            }
        }
    }

    /**
     * The timer is restarted only when the action changes, so repeated requests for the same
     * action do not postpone it. The delay uses the bounds set for the action. nextInt yields 0
     * to max-min-1, so max must not be below min.
     */
    protected void setAction(PlayerAction action, long now) {
        if (pendingAction_ != action) {
            pendingAction_ = action;
            //Determinar el tiempo de reaccion.
            reactionTime_ = now;
            // Drop bounds are the default, covering drop0 to drop3.
            int min = dropDelayMin_, max = dropDelayMax_;
            if (action == PlayerAction.cancelDrop) { min = cancelDropDelayMin_; max = cancelDropDelayMax_; }
            if (action == PlayerAction.chis) { min = chisDelayMin_; max = chisDelayMax_; }
            if (action == PlayerAction.cancelChis) { min = cancelChisDelayMin_; max = cancelChisDelayMax_; }
            // Equal bounds skip the random part, so the delay is 0 even when min is not;
            // min=max=500 gives reactionTime_ = now. With bounds 2000 and 5000 the deadline falls
            // between now+2000 and now+4999.
            if ((max - min) != 0) {
                reactionTime_ += min + random_.nextInt(max - min);
            }
        }
    }

    /**
     * Screen input is ignored; this player acts only through update.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Returns the resource id set by a subclass, or 0 for the base class.
     */
    public int getPlayerName() {
        return playerName_;
    }

    public int getPlayerId() {
        return playerId_;
    }
}
