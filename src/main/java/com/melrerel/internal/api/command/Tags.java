/*
 * Commands that add or remove a set of tags on the device. The base copies the given set into a
 * list, which fixes the order getTags returns. Each subclass applies that list through addTags or
 * removeTags and reports its ActionType. Add counts as already applied only when the device holds
 * every one of its tags.
 */
package com.melrerel.internal.api.command;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.model.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public abstract class Tags extends Command<Device> {

    protected final List<String> tags;

    public Tags(Set<String> tags) {
        // A null set throws NullPointerException here; the list has no duplicates because it comes
        // from a Set.
        this.tags = new ArrayList<>(tags);
    }

    public List<String> getTags() {
        return tags;
    }

    public enum ActionType {ADD, REMOVE}

    public abstract ActionType getAction();

    public static class Add extends Tags {

        public static final String NAME = "AddTags";

        public Add(Set<String> tags) {
            super(tags);
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }

        @Override
        public Device apply(Device state) {
            state.addTags(tags);

            return state;
        }

        @Override
        public ActionType getAction() {
            return ActionType.ADD;
        }

        @Override
        public boolean alreadyAppliedToState(Device state) {
            // An empty tag list is contained in any collection, so an empty Add always counts as
            // applied, just as an empty Remove always passes the disjoint check.
            return state.getTags().containsAll(tags);
        }
    }

    public static class Remove extends Tags {

        public static final String NAME = "DeleteTags";

        public Remove(Set<String> tags) {
            super(tags);
        }

        @Override
        protected String getCommandType() {
            return NAME;
        }

        @Override
        public Device apply(Device state) {
            state.removeTags(tags);

            return state;
        }

        @Override
        public ActionType getAction() {
            return ActionType.REMOVE;
        }

        /**
         * Counts as applied only when none of the tags is present, so removal is sent whenever any
         * of them is still there.
         */
        @Override
        public boolean alreadyAppliedToState(Device state) {
            return Collections.disjoint(state.getTags(), tags);
        }
    }
}
