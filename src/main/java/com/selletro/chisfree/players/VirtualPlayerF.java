/*
 * Computer opponent with id 6. Drops use 500 to 4000 and chis uses 1000 to 4000, each divided by
 * the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerF extends VirtualPlayer {
    public VirtualPlayerF(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.queen_isabella_i;
        playerId_ = 6;
    }

    /**
     * Level 2 gives drop bounds 250 to 2000 and chis bounds 500 to 2000. The level must be
     * positive.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 500 / level;
        dropDelayMax_ = 4000 / level;
        cancelDropDelayMin_ = 500 / level;
        cancelDropDelayMax_ = 4000 / level;
        chisDelayMin_ = 1000 / level;
        chisDelayMax_ = 4000 / level;
        cancelChisDelayMin_ = 1000 / level;
        cancelChisDelayMax_ = 4000 / level;
    }
}
