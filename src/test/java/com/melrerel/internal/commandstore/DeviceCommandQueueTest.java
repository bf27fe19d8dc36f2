/*
 * Checks DeviceCommandQueue order and persistence on a real Persistence with the Gson serializer.
 * add appends, addTop puts a command in front and poll takes from the front, returning null when
 * empty. A second queue built on the same Persistence hands the stored list to the listener passed
 * to its constructor, showing what survives a reload.
 */
package com.melrerel.internal.commandstore;

import static com.melrerel.SdkTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melrerel.internal.api.command.SetCustom;
import com.melrerel.internal.api.command.Tags;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.command.CommandFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.persistence.Base64Obfuscator;
import com.melrerel.internal.persistence.GsonSerializer;
import com.melrerel.internal.persistence.Persistence;
import com.melrerel.internal.persistence.PersistenceScheduler;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceCommandQueueTest {

    @Test
    public void keepsOrderAndReloadsFromPersistence() {
        Persistence persistence = new Persistence(context(),
                new GsonSerializer(new Base64Obfuscator(), new CommandFactory()), new PersistenceScheduler());
        // No load listener is passed here; only the second queue below receives the reloaded list.
        DeviceCommandQueue queue = new DeviceCommandQueue(persistence, null);
        assertTrue(queue.isEmpty());
        assertNull(queue.poll());
        Tags.Add tags = new Tags.Add(new HashSet<>(Arrays.asList("a", "b")));
        SetCustom.DateAttribute date = new SetCustom.DateAttribute("d", new Date(1234567L));
        SetCustom.StringAttribute first = new SetCustom.StringAttribute("k", "v");
        queue.add(tags);
        queue.add(date);
        // Goes in front of the two earlier commands, so the first poll returns it and leaves tags
        // then date.
        queue.addTop(first);
        assertFalse(queue.isEmpty());
        assertEquals(first, queue.poll());

        List<LinkedList<Command<Device>>> loaded = new LinkedList<>();
        // The constructor delivers the stored list through the listener, which lands at index 0 of
        // loaded.
        new DeviceCommandQueue(persistence, loaded::add);
        LinkedList<Command<Device>> reloaded = loaded.get(0);
        // The polled command is absent from the reload, and the remaining two keep the order they
        // were added in.
        assertEquals(2, reloaded.size());
        assertEquals(Tags.Add.NAME, reloaded.get(0).getType());
        assertEquals(tags.getTags(), ((Tags) reloaded.get(0)).getTags());
        assertEquals(SetCustom.DateAttribute.NAME, reloaded.get(1).getType());
        // The date must come back with its millisecond value 1234567 intact after serialization.
        assertEquals(Collections.singletonMap("d", new Date(1234567L)), ((SetCustom<?>) reloaded.get(1)).getKeyValuePairs());
    }
}
