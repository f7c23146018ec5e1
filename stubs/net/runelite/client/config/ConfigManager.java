// Stand-in for the client: the config store (text by group and key, plain and RS-profile values).
package net.runelite.client.config;

import com.google.common.base.Defaults;
import com.google.common.primitives.Primitives;
import com.google.inject.Singleton;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class ConfigManager {
    private final Map<String, String> values = new HashMap<>(), profile = new HashMap<>();

    private static String key(String group, String key) {
        return group + "." + key;
    }

    private static String text(Object value) {
        return value instanceof Enum ? ((Enum<?>) value).name() : String.valueOf(value);
    }

    // The stored text as the asked type; null when it does not convert.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object parse(String text, Class<?> type) {
        Class<?> t = Primitives.wrap(type);
        try {
            if (text == null || t == String.class) {
                return text;
            } else if (t == Boolean.class) {
                return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
            } else if (t == Integer.class) {
                return Integer.valueOf(text);
            } else if (t == Long.class) {
                return Long.valueOf(text);
            } else if (t.isEnum()) {
                return Enum.valueOf((Class) t, text);
            }
            return t.getConstructor(String.class).newInstance(text);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(String text, Class<T> type) {
        return (T) parse(text, type);
    }

    public String getConfiguration(String group, String key) {
        return values.get(key(group, key));
    }

    public <T> T getConfiguration(String group, String key, Class<T> type) {
        return convert(getConfiguration(group, key), type);
    }

    /**
     * Kept in memory only and posts no ConfigChanged event, unlike the client's config manager,
     * which posts one for each change.
     */
    public void setConfiguration(String group, String key, Object value) {
        values.put(key(group, key), text(value));
    }

    public void unsetConfiguration(String group, String key) {
        values.remove(key(group, key));
    }

    public String getRSProfileConfiguration(String group, String key) {
        return profile.get(key(group, key));
    }

    public <T> T getRSProfileConfiguration(String group, String key, Class<T> type) {
        return convert(getRSProfileConfiguration(group, key), type);
    }

    /**
     * One map is shared by every profile, unlike the client, which keeps these values per
     * RuneScape profile.
     */
    public void setRSProfileConfiguration(String group, String key, Object value) {
        profile.put(key(group, key), text(value));
    }

    public void unsetRSProfileConfiguration(String group, String key) {
        profile.remove(key(group, key));
    }

    // A proxy reading the stored value of each @ConfigItem, else the interface's default method.
    public <T extends Config> T getConfig(Class<T> type) {
        String group = type.getAnnotation(ConfigGroup.class).value();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            ConfigItem item = method.getAnnotation(ConfigItem.class);
            Object value = item == null ? null : parse(getConfiguration(group, item.keyName()), method.getReturnType());
            if (value != null) {
                return value;
            }
            return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args)
                    : Defaults.defaultValue(method.getReturnType());
        }));
    }
}
