/*
 * Computer opponent with id 8 whose delay bounds are all 400 to 3000 divided by the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerH extends VirtualPlayer {
    public VirtualPlayerH(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.napoleon;
        playerId_ = 8;
    }

    /**
     * Level 1 puts the deadline between now+400 and now+2999. Level 0 throws ArithmeticException.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 400 / level;
        dropDelayMax_ = 3000 / level;
        cancelDropDelayMin_ = 400 / level;
        cancelDropDelayMax_ = 3000 / level;
        chisDelayMin_ = 400 / level;
        chisDelayMax_ = 3000 / level;
        cancelChisDelayMin_ = 400 / level;
        cancelChisDelayMax_ = 3000 / level;
    }
}
