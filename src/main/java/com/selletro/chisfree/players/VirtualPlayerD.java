/*
 * Computer opponent with id 4. Drops use 1000 to 4000 and chis uses 1000 to 5000, each divided by
 * the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerD extends VirtualPlayer {
    public VirtualPlayerD(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.julius_caesar;
        playerId_ = 4;
    }

    /**
     * Results are truncated: level 6 gives drop bounds 166 to 666 and chis bounds 166 to 833.
     * Level 0 throws.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 1000 / level;
        dropDelayMax_ = 4000 / level;
        cancelDropDelayMin_ = 1000 / level;
        cancelDropDelayMax_ = 4000 / level;
        chisDelayMin_ = 1000 / level;
        chisDelayMax_ = 5000 / level;
        cancelChisDelayMin_ = 1000 / level;
        cancelChisDelayMax_ = 5000 / level;
    }
}
