package unnamed;

import org.jetbrains.annotations.NotNull;

public final class SupportEmailHolder {
    @NotNull
    public static final SupportEmailHolder INSTANCE = new SupportEmailHolder();

    @NotNull
    public final String getSupportEmail() {
        // Picks the address by AppDebug.isDebugMode(); debug builds get the first one.
        return AppDebug.isDebugMode() ? "support-cn@mail.example" : "support@mail.example";
    }
}
