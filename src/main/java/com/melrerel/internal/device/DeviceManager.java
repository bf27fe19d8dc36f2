/*
 * Tracks the device's registration with the server and keeps two device states in step: a locally
 * persisted snapshot and a proxy that passes commands on toward the server. Once the persisted
 * state finishes loading, init checks the stored registration flag and compares the saved options
 * with the current ones. It then either sends only changed device fields, or re-registers the
 * device as a fresh install or with an updated channel. Registration results, including later
 * retries delivered through the event bus, reach onRegistered or the failure handlers, which copy
 * the returned user id and alias into the device and notify listeners. Most setters apply their
 * command to both states, while getters read the persisted snapshot.
 */
package com.melrerel.internal.device;

import android.content.Context;
import android.text.TextUtils;

import com.melrerel.MelrerelOptions;
import com.melrerel.DeviceInfo;
import com.melrerel.GetAliasCallback;
import com.melrerel.GetCustomAttributesCallback;
import com.melrerel.internal.api.command.FieldsUpdate;
import com.melrerel.internal.api.command.GetAlias;
import com.melrerel.internal.api.command.GetCustomAttributes;
import com.melrerel.internal.api.command.InitDevice;
import com.melrerel.internal.api.command.PushOptInOut;
import com.melrerel.internal.api.command.Register;
import com.melrerel.internal.api.command.SetAlias;
import com.melrerel.internal.api.command.SetCustom;
import com.melrerel.internal.api.command.SetDeviceRegistrationState;
import com.melrerel.internal.api.command.Tags;
import com.melrerel.internal.command.Command;
import com.melrerel.internal.commandstore.DevicePersistentSnapshot;
import com.melrerel.internal.commandstore.ServerProxyDeviceCommandStore;
import com.melrerel.internal.eventbus.DefaultEventBus;
import com.melrerel.internal.eventbus.EventBus;
import com.melrerel.internal.eventbus.EventListener;
import com.melrerel.internal.logger.Logger;
import com.melrerel.internal.logger.LoggerFactory;
import com.melrerel.internal.model.Device;
import com.melrerel.internal.network.NetworkManager;
import com.melrerel.internal.network.NetworkResponse;
import com.melrerel.internal.persistence.PersistedCache;
import com.melrerel.internal.util.SharedPreferenceUtil;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager implements PersistedCache {
    public static final String PERSISTENCE_STATE_KEY = "DeviceRealState";

    public static final String REGISTERED_EVENT_KEY = "device_registered";
    /**
     * Includes the class name; it is posted with true once the persisted snapshot has loaded, and
     * getInitEventKey returns it.
     */
    public static final String INIT_EVENT_KEY = "finished_init_" + DeviceManager.class.getName();

    /**
     * Key in the device's DMC attributes under which the user id from a registration response is
     * kept.
     */
    private static final String DMC_USER_ID_KEY = "dmcUserId";

    private final EventBus eventBus;

    private final Logger log = LoggerFactory.getLogger();
    private final Logger devLog = LoggerFactory.getDevLogger();
    private final Context context;
    private final RegistrationProcessor registrationProcessor;
    private final DevicePersistentSnapshot persistedState;
    private final ServerProxyDeviceCommandStore serverStateProxy;
    private final MelrerelOptions options;
    /**
     * Set only by the load listener in the constructor; until then getDeviceInfo collects fresh
     * values instead of reading the snapshot.
     */
    private boolean deviceProxyInitialized;
    /**
     * Starts as UNCHANGED and is set by init; any other value makes setPushEnabled apply its
     * command unconditionally, and FRESH_INSTALL stops onRegistered from re-sending push state.
     */
    private RegistrationState registrationState = RegistrationState.UNCHANGED;
    /**
     * On success it subscribes to the network retry key, so a response that arrives later for a
     * retried request is also handled as a registration by onRetryRegistrationRequest.
     */
    private final RegistrationProcessor.Callback onRegistered = new RegistrationProcessor.Callback() {
        @Override
        public void onSuccess(NetworkResponse response) {
            DeviceManager.this.onRegistered(false, response);
            eventBus.subscribe(onRetryRegistrationRequest, NetworkManager.EventKeyBuilder.getRetryKey(), NetworkResponse.class);

            // Unlike the post in init, which carries the persisted device, this success post on
            // the default bus carries no payload.
            DefaultEventBus.getInstance().postEvent("registerDevice", null);
        }

        @Override
        public void onFail(Exception e) {
            DeviceManager.this.devLog.d("Registration failed", e.getMessage());
            // Failures are reported on both buses and, if a logout is pending, to its callback.
            eventBus.postException(REGISTERED_EVENT_KEY, e);

            DefaultEventBus.getInstance().postException("registerDevice", e);
            if (logoutDeviceCallback != null)
                logoutDeviceCallback.onError(e.getMessage());
        }
    };
    /**
     * Once logOutDevice assigns it, it stays set, so every later registration success or failure
     * in this instance is also reported to it.
     */
    private GetAliasCallback logoutDeviceCallback;

    private final EventListener<NetworkResponse> onRetryRegistrationRequest = new EventListener<NetworkResponse>() {
        @Override
        public void onEvent(String retryRequestId, NetworkResponse response) {
            // Unsubscribes from the retry id it received before handling it, so each subscription
            // handles a single retried response.
            eventBus.unsubscribe(this, retryRequestId);
            onRegistered(true, response);
        }

        @Override
        public void onException(String retryRequestId, Exception e) {
            eventBus.unsubscribe(this, retryRequestId);
            devLog.d("Registration failed", e.getMessage());
            devLog.e(e, "Registration failed");
            eventBus.postException(REGISTERED_EVENT_KEY, e);
            if (logoutDeviceCallback != null)
                logoutDeviceCallback.onError(e.getMessage());
        }
    };

    public DeviceManager(Context context,
                         EventBus eventBus,
                         RegistrationProcessor registrationProcessor,
                         DevicePersistentSnapshot devicePersistedState,
                         ServerProxyDeviceCommandStore serverStateProxy,
                         MelrerelOptions options) {
        this.context = context;
        this.eventBus = eventBus;
        this.persistedState = devicePersistedState;
        this.serverStateProxy = serverStateProxy;
        this.registrationProcessor = registrationProcessor;
        this.options = options;

        // The load listener posts the init event and then runs init, so registration decisions
        // wait until the persisted device is available.
        devicePersistedState.setOnLoadListener(device -> {
            deviceProxyInitialized = true;
            eventBus.postEvent(INIT_EVENT_KEY, true);
            init();
        });
    }

    /*
    Decides whether the device must be (re)registered, based on the persisted state and the options of the previous registration
    */
    public void init() {
        Device device = persistedState.getSnapshot();

        if (device != null && device.isRegistered) {
            // The device is registered and the options equal those saved at the last successful
            // registration, so it is not registered again; only changed device fields are sent,
            // and the persisted device is posted on the default bus.
            if (Objects.equals(SharedPreferenceUtil.getInstance().resolveOptionsFromPreviousRegistration(), options)) {
                registrationState = RegistrationState.UNCHANGED;
                updateDeviceInfoState();
                DefaultEventBus.getInstance().postEvent("registerDevice", getDevice());
            } else {
                registrationState = RegistrationState.CHANNEL_UPDATED;
                // When the options differ, a freshly collected device is registered, and push
                // stays enabled only if it was enabled and a token was stored; for example
                // pushEnabled true with an empty token gives false.
                boolean wasPushEnabled = persistedState.getSnapshot().pushEnabled;
                Device updatedDevice = Device.createDevice(context);
                updatedDevice.pushEnabled = wasPushEnabled && !TextUtils.isEmpty(persistedState.getSnapshot().getPushToken());

                registerAtServer(updatedDevice);
            }
        } else {
            // Covers both a missing snapshot and a device whose registration flag is false.
            registrationState = RegistrationState.FRESH_INSTALL;
            registerAtServer(Device.createDevice(context));
        }
        devLog.d("Registration state: " + registrationState);
    }

    private void initPersistedState(Device device) {
        InitDevice command = new InitDevice(device);
        persistedState.applyCommand(command);
    }

    /**
     * Sets the persisted registration flag:
     * true is registered and false is unregistered
     */
    public void setDeviceRegistrationFlag(Boolean isRegistered) {
        applyCommandToPersistedState(new SetDeviceRegistrationState(isRegistered));
    }

    //Check If the device is registered
    public boolean isRegistered() {
        boolean isRegistered = false;
        Device snapshot = persistedState.getSnapshot();
        if (snapshot != null) {
            isRegistered = snapshot.isRegistered;
        }
        return isRegistered;
    }

    // Make a request for a registration
    private void registerAtServer(Device device) {
        // The device is written to persisted state before the request is made, so onRegistered
        // later reads this device from the snapshot.
        initPersistedState(device);
        registrationProcessor.register(device, onRegistered);
    }

    // LogOut flow: registers the current device again
    public void logOutDevice(GetAliasCallback getAliasCallback) {
        logoutDeviceCallback = getAliasCallback;
        // Logout re-registers the device currently in the snapshot, and its result reaches the
        // callback through onSuccess with the new alias or through onError.
        registerAtServer(getDevice());
    }

    private void applyCommandToBothStates(Command<Device> cmd) {
        persistedState.applyCommand(cmd);
        serverStateProxy.applyCommand(cmd);
    }

    private void applyCommandToPersistedState(Command<Device> cmd) {
        persistedState.applyCommand(cmd);
    }

    //Store the new alias locally
    public void setNewAlias(String newAlias) {
        SharedPreferenceUtil.getInstance().setAlias(newAlias);
        // The old alias and token are read from the snapshot before the command runs; this change
        // is applied only locally, whereas setAlias sends its command only to the server proxy.
        applyCommandToPersistedState(new SetAlias(newAlias, getAlias(), getPushToken()));
    }

    //Request the alias from the server
    public void getAliasFromServer(boolean overwrite, GetAliasCallback callback) {
        Command<Device> cmd = new GetAlias(overwrite);
        serverStateProxy.setGetAliasCallback(callback);
        serverStateProxy.applyCommand(cmd);
    }

    //Request some custom attributes from the server
    public void getCustomAttributes(boolean overwrite, List<String> attributes, GetCustomAttributesCallback callback) {
        // Attribute names are copied into a set, so duplicates collapse: ["a", "a", "b"] becomes
        // {"a", "b"}.
        Command<Device> cmd = new GetCustomAttributes(new HashSet<String>(attributes), overwrite);
        serverStateProxy.setGetCustomAttributesCallback(callback);
        serverStateProxy.applyCommand(cmd);
    }

    //Handles a successful registration response
    private void onRegistered(boolean isRetry, NetworkResponse response) {
        Device device = persistedState.getSnapshot();
        List<String> updatedValues = toArray(response);
        // Values are read by position, with index 0 as the user id and index 1 as the alias; a
        // missing or empty entry leaves that value untouched, so ["u1"] updates only the user id.
        String newUserId = updatedValues.size() > 0 ? updatedValues.get(0) : null;
        String newAlias = updatedValues.size() > 1 ? updatedValues.get(1) : null;
        if (newUserId != null && !newUserId.isEmpty()) {
            // The attribute map is read, updated and written back to the device, and the id is
            // also saved in shared preferences.
            Map<String, String> currentDMCAttributes = device.getDmcAttributes();
            currentDMCAttributes.put(DMC_USER_ID_KEY, newUserId);
            device.setDmcAttributes(currentDMCAttributes);
            SharedPreferenceUtil.getInstance().setDmcID(newUserId);
        }
        if (newAlias != null && !newAlias.isEmpty()) {
            device.alias = newAlias;
            SharedPreferenceUtil.getInstance().setAlias(newAlias);
        }
        devLog.i("Registration successful");
        // init compares these options on the next start
        SharedPreferenceUtil.getInstance().setOptions(options);
        // The updated device is sent to both states as a Register command only after the options
        // are saved.
        applyCommandToBothStates(new Register(device));
        eventBus.postEvent(REGISTERED_EVENT_KEY, true);
        // After a re-registration the device's push flag is sent again with the current token, and
        // setPushEnabled applies it because the state is not UNCHANGED.
        if (registrationState != RegistrationState.FRESH_INSTALL)
            setPushEnabled(device.pushEnabled);
        if (logoutDeviceCallback != null)
            logoutDeviceCallback.onSuccess(newAlias);
    }

    //For the response we expect from the server, we can get the DMC_id and the alias
    private List<String> toArray(NetworkResponse response) {
        // Expects a body shaped like {"payload":{"register":[...]}}. A missing key or a body that
        // is not JSON is caught and yields an empty list, so onRegistered changes neither the id
        // nor the alias.
        try {
            JSONObject jsonObj = new JSONObject(response.getBody());
            JSONObject payload = jsonObj.getJSONObject("payload");
            JSONArray registers = payload.getJSONArray("register");
            List<String> users = new ArrayList<>();
            for (int i = 0; i < registers.length(); i++) {
                users.add(registers.getString(i));
            }
            return users;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private void updateDeviceInfoState() {
        // Builds a command from only the internal fields whose current values differ from the
        // persisted ones; a command with no pairs is not applied.
        FieldsUpdate cmd = getFieldsUpdateCommand(persistedState.getSnapshot());
        if (isUpdateNeeded(cmd))
            applyCommandToBothStates(cmd);
    }

    private boolean isUpdateNeeded(FieldsUpdate cmd) {
        return cmd.getKeyValuePairs().size() != 0;
    }

    //Internal fields of the persisted device, or freshly collected ones before initialization
    public DeviceInfo getDeviceInfo() {
        Map<String, String> deviceInfo;
        // Before the snapshot has loaded, the values come straight from the context.
        if (isInitialized())
            deviceInfo = persistedState.getSnapshot().getInternalFields();
        else
            deviceInfo = collectDeviceInfo();

        return new DeviceInfo(deviceInfo);
    }

    // When there is a change in the internal fields of Device we need to perform again the DeviceInfo command
    private FieldsUpdate getFieldsUpdateCommand(Device persistedDevice) {
        // The command holds only the fields that getUpdatedFields reports, keyed by field type.
        Map<Device.InternalFieldsType, String> updatedFields = persistedDevice.getUpdatedFields(context);
        return new FieldsUpdate(updatedFields);
    }

    @Override
    public boolean isInitialized() {
        return deviceProxyInitialized;
    }
    //Event key posted when the persisted state has finished loading
    @Override
    public String getInitEventKey() {
        return INIT_EVENT_KEY;
    }

    // We collect all data we need about the device
    private Map<String, String> collectDeviceInfo() {
        return Device.collectDeviceInfo(context);
    }
    /************************************
     ** device tags manipulations service
     ************************************/
    public Set<String> getTags() {
        return persistedState.getSnapshot().getTags();
    }
    //Add tags to the device
    public void addTags(String... tags) {
        // The varargs are copied into a set, so a tag passed twice is sent once.
        Set<String> tagsSet = new HashSet<>(Arrays.asList(tags));
        applyCommandToBothStates(new Tags.Add(tagsSet));
    }
    //Remove tags from the device
    public void removeTags(String... tags) {
        Set<String> tagsSet = new HashSet<>(Arrays.asList(tags));
        applyCommandToBothStates(new Tags.Remove(tagsSet));
    }

    /*******************************
     ** device attributes manipulations
     ****************************************************************************************************************************************/
    //Set an Alias to the device
    public void setAlias(String alias) {
        // The command is built asynchronously once Firebase returns the token. The token is passed
        // only while push is enabled with a stored token, otherwise null, and the alias kept in
        // the persisted state is not changed here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            String currentToken = !isPushEnabled() ? null : token;
            SetAlias aliasCommand = new SetAlias(alias, getAlias(), currentToken);
            serverStateProxy.applyCommand(aliasCommand);
        });
    }
    //Set an Push Token to the device
    public void setPushToken(String token) {
        boolean isPushEnabled = false;
        Device snapshot = persistedState != null ? persistedState.getSnapshot() : null;
        if (snapshot != null) {
            isPushEnabled = snapshot.pushEnabled;
        }
        // Keeps the stored push flag and replaces only the token; a null token becomes an empty
        // string, which isPushEnabled then treats as push off.
        PushOptInOut cmd = new PushOptInOut(isPushEnabled, (token == null ? "" : token));
        applyCommandToBothStates(cmd);
    }
    /*
     Enable or disable push with the current FCM token
    */
    public void setPushEnabled(boolean pushEnabled) {
        // Fetches the current token asynchronously and hands it to the two-argument overload.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> setPushEnabled(pushEnabled, token));
    }
    /*
         Enable or disable push; only applied when the registration or push state changed
        */
    public void setPushEnabled(boolean pushEnabled, String token) {
        Device persistedDevice = persistedState.getSnapshot();
        // Example: with state UNCHANGED and a persisted device with push true and token "t",
        // calling (true, "t") applies nothing, while a different flag or token applies
        // PushOptInOut to both states.
        if (registrationState != RegistrationState.UNCHANGED ||
                persistedDevice == null ||
                persistedDevice.pushEnabled != pushEnabled ||
                !Objects.equals(persistedDevice.getPushToken(), token)
        )
            applyCommandToBothStates(new PushOptInOut(pushEnabled, token));
    }

    /*
         Set a custom attribute on the device
        */
    public void setCustomField(String key, String value) {
        // Each overload wraps the value in the matching typed SetCustom command and applies it to
        // both states.
        applyCommandToBothStates(new SetCustom.StringAttribute(key, value));
    }

    public void setCustomField(String key, Number value) {
        applyCommandToBothStates(new SetCustom.NumericAttribute(key, value));
    }

    public void setCustomField(String key, Date value) {
        applyCommandToBothStates(new SetCustom.DateAttribute(key, value));
    }

    public void setCustomField(String key, Boolean value) {
        applyCommandToBothStates(new SetCustom.BooleanAttribute(key, value));
    }

    public String getAlias() {
        String alias = null;
        Device snapshot = persistedState.getSnapshot();

        if (snapshot != null) {
            alias = snapshot.alias;
        }

        return alias;
    }

    public String getDmcUserId() {
        String dmcUserId = null;
        Device snapshot = persistedState.getSnapshot();

        if (snapshot != null) {
            Map<String, String> currentDMCAttributes = snapshot.getDmcAttributes();
            // The user id here is the one onRegistered stored from a registration response.
            dmcUserId = currentDMCAttributes.get(DMC_USER_ID_KEY);
        }

        return dmcUserId;
    }

    //Push token of the persisted device
    public String getPushToken() {
        String token = null;
        Device snapshot = persistedState.getSnapshot();

        if (snapshot != null) {
            token = snapshot.getPushToken();
        }

        return token;
    }

    //Check If push notifications is enabled
    public boolean isPushEnabled() {
        Device persistedDevice = persistedState.getSnapshot();
        // Push counts as enabled only when the flag is set and a non-empty token is stored.
        return persistedDevice.pushEnabled && !TextUtils.isEmpty(persistedDevice.getPushToken());
    }

    public Device getDevice() {
        return persistedState.getSnapshot();
    }

    public String getAttributeStringValue(String key) {
        return persistedState != null ? persistedState.getSnapshot().getAttributeStringValue(key) : null;
    }

    public void reset() {
        //clear the FCM token
        FirebaseMessaging.getInstance().deleteToken();

        //delete all files in the app's files directory and all shared preferences
        if (context != null) {
            File filesDir = context.getFilesDir();
            if (filesDir != null) {
                File[] files = filesDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // File.delete removes only files and empty directories, so a subdirectory
                        // with contents remains; each deletion's result is ignored.
                        file.delete();
                    }
                }
            }

            File sharedPref = new File(context.getApplicationInfo().dataDir, "shared_prefs");
            // Shared preferences files sit in the shared_prefs folder of the app's data directory,
            // and this loop deletes them from disk.
            if (sharedPref.isDirectory()) {
                File[] files = sharedPref.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }
}
