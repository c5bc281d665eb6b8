/*
 * Computer opponent with id 2. Drops and cancelDrop use 1000 to 5000, and chis and cancelChis use
 * 2000 to 5000, each divided by the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerB extends VirtualPlayer {
    public VirtualPlayerB(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.carlomagno;
        playerId_ = 2;
    }

    /**
     * Level 4 gives drop bounds 250 to 1250. A negative level puts max below min, which nextInt
     * rejects.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 1000 / level;
        dropDelayMax_ = 5000 / level;
        cancelDropDelayMin_ = 1000 / level;
        cancelDropDelayMax_ = 5000 / level;
        chisDelayMin_ = 2000 / level;
        chisDelayMax_ = 5000 / level;
        cancelChisDelayMin_ = 2000 / level;
        cancelChisDelayMax_ = 5000 / level;
    }
}
