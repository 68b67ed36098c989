// Stand-in for Cobblemon's MoveSet, for the stand-in host in stubs/.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Up to four moves; iterates the known ones. */
public final class MoveSet implements Iterable<Move> {
    public static final int MOVE_COUNT = 4;

    private final Move[] moves = new Move[MOVE_COUNT];

    public List<Move> getMoves() {
        List<Move> known = new ArrayList<>();
        for (Move move : moves) {
            if (move != null) known.add(move);
        }
        return known;
    }

    /** Puts the move in the first free position; a full set is left unchanged. */
    public void add(Move move) {
        for (int i = 0; i < moves.length; i++) {
            if (moves[i] == null) {
                moves[i] = move;
                return;
            }
        }
    }

    @Override
    public Iterator<Move> iterator() {
        return getMoves().iterator();
    }
}
