// Stand-in for Minecraft 1.20.1: plain host class, not the game's code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** 36 slots (the first is the selected hotbar slot) and the off hand as slot 36. */
public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> f_35976_ = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public int f_35977_;

    public int m_6643_() { return 37; }
    public ItemStack m_8020_(int slot) { return slot < 36 ? f_35974_.get(slot) : f_35976_.get(0); }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 36) f_35974_.set(slot, stack); else f_35976_.set(0, stack);
    }

    public ItemStack m_36056_() { return f_35974_.get(f_35977_); }

    /**
     * The first empty slot wins over a later matching stack and a stack is never split, but
     * Minecraft fills matching stacks first and can add part of a stack.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            ItemStack in = f_35974_.get(i);
            if (in.m_41619_()) {
                f_35974_.set(i, stack);
                return true;
            }
            if (in.m_41720_() == stack.m_41720_() && in.m_41613_() + stack.m_41613_() <= in.m_41741_()) {
                in.m_41764_(in.m_41613_() + stack.m_41613_());
                return true;
            }
        }
        return false;
    }
}
