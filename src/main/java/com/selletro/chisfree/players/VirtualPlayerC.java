/*
 * Computer opponent with id 3. Drops use 1000 to 4000 and chis uses 2000 to 5000, each divided by
 * the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerC extends VirtualPlayer {
    public VirtualPlayerC(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.king_david;
        playerId_ = 3;
    }

    /**
     * Level 3 gives drops 333 to 1333 and chis 666 to 1666. The level must be positive.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 1000 / level;
        dropDelayMax_ = 4000 / level;
        cancelDropDelayMin_ = 1000 / level;
        cancelDropDelayMax_ = 4000 / level;
        chisDelayMin_ = 2000 / level;
        chisDelayMax_ = 5000 / level;
        cancelChisDelayMin_ = 2000 / level;
        cancelChisDelayMax_ = 5000 / level;
    }
}
