/*
 * Maps command type names to command classes. The constructor fills the map once with every device
 * command type listed here, including the four typed SetCustom attributes and the Tags add and
 * remove variants. A lookup is a plain map get, so a stored command can be matched back to its
 * class by the name it was saved under.
 */
package com.melrerel.internal.command;

import com.melrerel.internal.api.command.DeviceInfo;
import com.melrerel.internal.api.command.FieldsUpdate;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.InitDevice;
import com.melrerel.internal.api.command.PushOptInOut;
import com.melrerel.internal.api.command.RegionStatus;
import com.melrerel.internal.api.command.Regions;
import com.melrerel.internal.api.command.Register;
import com.melrerel.internal.api.command.SetAlias;
import com.melrerel.internal.api.command.SetCustom;
import com.melrerel.internal.api.command.SetDeviceRegistrationState;
import com.melrerel.internal.api.command.SetPushToken;
import com.melrerel.internal.api.command.Statistic;
import com.melrerel.internal.api.command.Tags;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each command type name to its class, so stored commands can be read back.
 */
public class CommandFactory {

    /**
     * A HashMap that is written only in the constructor and only read afterwards; if two classes
     * shared a NAME, the later put would replace the earlier one.
     */
    private final Map<String, Class<? extends Command>> commands = new HashMap<>();

    /**
     * Each class is keyed by its NAME constant. SetDeviceRegistrationState returns NAME from
     * getCommandType, for example, so a command saved under that type string finds its class here.
     */
    public CommandFactory() {
        commands.put(DeviceInfo.NAME, DeviceInfo.class);
        commands.put(FieldsUpdate.NAME, FieldsUpdate.class);
        commands.put(GetAlias.NAME, GetAlias.class);
        commands.put(GetCustomAttributes.NAME, GetCustomAttributes.class);
        commands.put(InitDevice.NAME, InitDevice.class);
        commands.put(PushOptInOut.NAME, PushOptInOut.class);
        commands.put(RegionStatus.NAME, RegionStatus.class);
        commands.put(Regions.NAME, Regions.class);
        commands.put(Register.NAME, Register.class);
        commands.put(SetAlias.NAME, SetAlias.class);
        commands.put(SetCustom.StringAttribute.NAME, SetCustom.StringAttribute.class);
        commands.put(SetCustom.NumericAttribute.NAME, SetCustom.NumericAttribute.class);
        commands.put(SetCustom.DateAttribute.NAME, SetCustom.DateAttribute.class);
        commands.put(SetCustom.BooleanAttribute.NAME, SetCustom.BooleanAttribute.class);
        commands.put(SetDeviceRegistrationState.NAME, SetDeviceRegistrationState.class);
        commands.put(SetPushToken.NAME, SetPushToken.class);
        commands.put(Statistic.NAME, Statistic.class);
        commands.put(Tags.Add.NAME, Tags.Add.class);
        commands.put(Tags.Remove.NAME, Tags.Remove.class);
    }

    // The command class for a type name, null for an unknown one
    public Class<? extends Command> getCommandClass(String type) {
        // Matching is exact and case-sensitive, and a null type also returns null, since a HashMap
        // allows a null key.
        return commands.get(type);
    }
}
