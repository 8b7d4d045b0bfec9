/*
 * Lists three metals, each tied to a string resource for its display name; Companion.parse maps
 * free text to one of them.
 */
package com.valvanix.investmentcalc.model.commodity;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.valvanix.investmentcalc.R;

import kotlin.text.StringsKt;

public enum ECommodity {
    GOLD(R.string.gold),
    SILVER(R.string.silver),
    PLATINUM(R.string.platinum);

    private final int nameIdRez;

    private ECommodity(int nameIdRez) {
        this.nameIdRez = nameIdRez;

    }

    public final int getNameIdRez() {
        return nameIdRez;
    }

    /*
    STATICS
     */
    public static final Companion Companion = new Companion(null);
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Case-insensitive substring match against constant names in declaration order, first hit
         * wins: "gol" gives GOLD, "L" gives GOLD before SILVER, and an empty string matches GOLD;
         * null or no match gives null.
         */
        public final ECommodity parse(String symbol) {
            if(symbol == null) return null;
            for (ECommodity item : ECommodity.values()) {
                if(StringsKt.contains(item.name(), symbol, true)) {
                    return item;
                }
            }
            return null;
        }
    }
}
