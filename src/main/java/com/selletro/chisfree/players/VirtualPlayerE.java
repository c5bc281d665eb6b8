/*
 * Computer opponent with id 5 whose delay bounds are all 1000 to 4000 divided by the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerE extends VirtualPlayer {
    public VirtualPlayerE(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.william_shakespeare;
        playerId_ = 5;
    }

    /**
     * Above level 4000 every bound becomes 0, so setAction adds no delay at all.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 1000 / level;
        dropDelayMax_ = 4000 / level;
        cancelDropDelayMin_ = 1000 / level;
        cancelDropDelayMax_ = 4000 / level;
        chisDelayMin_ = 1000 / level;
        chisDelayMax_ = 4000 / level;
        cancelChisDelayMin_ = 1000 / level;
        cancelChisDelayMax_ = 4000 / level;
    }
}
