/*
 * Keeps a list of CoinBasicInfo entries whose Object-typed lookup and removal methods check the
 * argument's type first. Only CoinBasicInfo values are forwarded to the typed overloads, which
 * call the ArrayList versions. Null or any other type never reaches ArrayList: contains and remove
 * report false, and indexOf and lastIndexOf report -1. size() and remove(int) go through getSize
 * and removeAt, so they share those results.
 */
package com.valvanix.investmentcalc.model.currency.crypto;

import java.util.ArrayList;

public final class CoinBasicInfoList extends ArrayList<CoinBasicInfo> {
    public boolean contains(CoinBasicInfo coinBasicInfo) {
        return super.contains(coinBasicInfo);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.Collection, java.util.List
    public final boolean contains(Object obj) {
        // instanceof is false for null, so contains(null) returns false even if a null element was
        // added to the list.
        if (obj instanceof CoinBasicInfo) {
            return contains((CoinBasicInfo) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(CoinBasicInfo coinBasicInfo) {
        return super.indexOf(coinBasicInfo);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof CoinBasicInfo) {
            return indexOf((CoinBasicInfo) obj);
        }
        return -1;
    }

    public int lastIndexOf(CoinBasicInfo coinBasicInfo) {
        return super.lastIndexOf(coinBasicInfo);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof CoinBasicInfo) {
            return lastIndexOf((CoinBasicInfo) obj);
        }
        return -1;
    }

    public final CoinBasicInfo remove(int i) {
        return removeAt(i);
    }

    public boolean remove(CoinBasicInfo coinBasicInfo) {
        return super.remove(coinBasicInfo);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.Collection, java.util.List
    public final boolean remove(Object obj) {
        if (obj instanceof CoinBasicInfo) {
            return remove((CoinBasicInfo) obj);
        }
        return false;
    }

    public CoinBasicInfo removeAt(int i) {
        return (CoinBasicInfo) super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }
}
