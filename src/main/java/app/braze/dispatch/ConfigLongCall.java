package app.braze.dispatch;

import kotlin.jvm.functions.Function0;

/**
 * Deferred call on a captured long and trigger config; {@code kind} selects which helper runs.
 */
public final class ConfigLongCall implements Function0 {
    public final int kind;
    public final long value;
    public final com.braze.triggers.config.b_2 config;

    /**
     * value, then config, kind last. Both helpers get them in this order, and any kind other than
     * 0 uses the second helper.
     */
    public ConfigLongCall(long value, com.braze.triggers.config.b_2 config, int kind) {
        this.kind = kind;
        this.value = value;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return com.braze.triggers.managers.g_2.a(value, config);
            default:
                return com.braze.triggers.managers.g_2.b(value, config);
        }
    }
}
