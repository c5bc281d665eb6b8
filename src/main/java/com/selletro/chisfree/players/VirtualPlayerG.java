/*
 * Computer opponent with id 7 whose delay bounds are all 500 to 4000 divided by the level.
 */
package com.selletro.chisfree.players;

import com.selletro.chisfree.R;
import com.selletro.chisfree.game.VirtualPlayer;

public class VirtualPlayerG extends VirtualPlayer {
    public VirtualPlayerG(int playerNumber) {
        super(playerNumber);
        playerName_ = R.string.king_carlos_iii;
        playerId_ = 7;
    }

    /**
     * At level 8 min is 62 and max 500, so delays fall between 62 and 499.
     */
    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        dropDelayMin_ = 500 / level;
        dropDelayMax_ = 4000 / level;
        cancelDropDelayMin_ = 500 / level;
        cancelDropDelayMax_ = 4000 / level;
        chisDelayMin_ = 500 / level;
        chisDelayMax_ = 4000 / level;
        cancelChisDelayMin_ = 500 / level;
        cancelChisDelayMax_ = 4000 / level;
    }
}
