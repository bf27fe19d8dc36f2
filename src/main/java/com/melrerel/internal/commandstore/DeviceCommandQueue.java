/*
 * Keeps a persistent FIFO queue of device commands by routing every change through a snapshot
 * command store under one key. Each mutating call wraps its change in a small command object. That
 * object's apply method receives the current snapshot, creates an empty queue wrapper if the
 * snapshot is null, changes the list and returns it as the new snapshot. Reads go straight to the
 * store's current snapshot, so poll and isEmpty see no queue until the first change has been
 * applied. The constructor's listener unwraps a loaded snapshot into its bare list before
 * forwarding it.
 */
package com.melrerel.internal.commandstore;

import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.CommandWrapper;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.persistence.Persistence;

import java.util.LinkedList;

public class DeviceCommandQueue {

    /**
     * Returned by getPersistenceKey, which is protected, so a subclass can override it to keep a
     * separate queue under another key.
     */
    protected final String PERSISTENCE_KEY = "DeviceCommandQueue";

    PersistentSnapshotCommandStore<CommandQueueWrapper> commandDeque;

    public DeviceCommandQueue(Persistence persistence, PersistentSnapshotCommandStore.LoadListener<LinkedList<Command<Device>>> listener) {
        commandDeque = new PersistentSnapshotCommandStore<>(persistence, getPersistenceKey(), CommandQueueWrapper.class, new PersistentSnapshotCommandStore.LoadListener<CommandQueueWrapper>() {
            @Override
            public void onPersistedStateLoadingFinished(CommandQueueWrapper snapshot) {
                // The caller's listener is optional, and a null snapshot is forwarded as a null
                // list rather than as an empty one.
                if (listener != null)
                    listener.onPersistedStateLoadingFinished(snapshot != null ? snapshot.queue : null);
            }
        });
    }

    public void add(Command<Device> cmd) {
        AddCommand addCmd = new AddCommand(cmd);
        commandDeque.applyCommand(addCmd);
    }

    public void addTop(Command<Device> cmd) {
        AddTopCommand addTopCmd = new AddTopCommand(cmd);
        commandDeque.applyCommand(addTopCmd);
    }

    /**
     * Peeks at the head before applying a PollCommand that removes the head; on an empty queue
     * peek gives null and the poll changes nothing, and with no snapshot yet it returns null
     * without applying anything.
     */
    public Command<Device> poll() {
        CommandQueueWrapper wrapper = commandDeque.getSnapshot();
        if (wrapper == null) {
            return null;
        }
        Command<Device> cmd = wrapper.queue.peek();
        commandDeque.applyCommand(new PollCommand());
        return cmd;
    }

    public boolean isEmpty() {
        CommandQueueWrapper wrapper = commandDeque.getSnapshot();
        return wrapper == null || wrapper.queue.isEmpty();
    }

    protected String getPersistenceKey() {
        return PERSISTENCE_KEY;
    }


    /**
     * Lets any command run before the queue exists: a null snapshot becomes an empty wrapper, so
     * add, addTop and poll never dereference null.
     */
    private CommandQueueWrapper verifyInitialization(CommandQueueWrapper snapshot) {
        if (snapshot != null) {
            return snapshot;
        }
        return new CommandQueueWrapper();
    }

    /**
     * copy() builds a new list holding the same command references, so the copy's order can change
     * on its own while the commands themselves stay shared.
     */
    private class CommandQueueWrapper implements Model {
        private LinkedList<Command<Device>> queue = new LinkedList<>();

        @Override
        public Model copy() {
            CommandQueueWrapper copy = new CommandQueueWrapper();
            copy.queue.addAll(queue);
            return copy;
        }
    }

    private class AddCommand extends CommandWrapper<CommandQueueWrapper> {

        private final Command<Device> cmd;

        AddCommand(Command<Device> cmd) {
            this.cmd = cmd;
        }

        @Override
        public CommandQueueWrapper apply(CommandQueueWrapper snapshot) {
            CommandQueueWrapper wrapper = verifyInitialization(snapshot);
            wrapper.queue.add(cmd);
            return wrapper;
        }
    }


    private class AddTopCommand extends CommandWrapper<CommandQueueWrapper> {

        private final Command<Device> cmd;

        AddTopCommand(Command<Device> cmd) {
            this.cmd = cmd;
        }

        @Override
        public CommandQueueWrapper apply(CommandQueueWrapper snapshot) {
            CommandQueueWrapper wrapper = verifyInitialization(snapshot);
            wrapper.queue.addFirst(cmd);
            return wrapper;
        }
    }

    private class PollCommand extends CommandWrapper<CommandQueueWrapper> {

        @Override
        public CommandQueueWrapper apply(CommandQueueWrapper snapshot) {
            CommandQueueWrapper wrapper = verifyInitialization(snapshot);
            wrapper.queue.poll();
            return wrapper;
        }
    }
}
