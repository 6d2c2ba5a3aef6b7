// Stand-in for Minecraft's NonNullList: a fixed list that holds no null.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

public class NonNullList<E> extends ArrayList<E> {
    private NonNullList(int size, E fill) {
        super(Collections.nCopies(size, fill));
    }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        return new NonNullList<>(size, Objects.requireNonNull(fill));
    }

    @Override
    public E set(int index, E element) {
        return super.set(index, Objects.requireNonNull(element));
    }
}
