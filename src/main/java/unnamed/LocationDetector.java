/*
 * Value resolver that turns every variable into an empty string. Meanwhile it records, in the
 * FlagHolder passed as scanState, whether latitude, longitude, address or addr was referenced.
 * Once the flag is set it stays set, and later names are no longer compared.
 */
package unnamed;

public final class LocationDetector implements TemplateEngine.ValueResolver {
    public final Object scanState;

    public LocationDetector(Object scanState) {
        this.scanState = scanState;
    }

    @Override
    public String resolve(CharSequence variableName) {
        // scanState must be a FlagHolder, or this cast throws ClassCastException.
        FlagHolder flag = (FlagHolder) scanState;
        VariableSubstituter.evaluator.getClass();
        // 尚未发现位置相关变量
        if (!flag.enabled) {
            boolean matches =
                    TextFormats.nullSafeContentEquals("latitude",
                            variableName) ||
                            TextFormats.nullSafeContentEquals("longitude",
                                    variableName) ||
                            TextFormats.nullSafeContentEquals("address",
                                    variableName) ||
                            TextFormats.nullSafeContentEquals("addr",
                                    variableName);
            if (matches) {
                flag.enabled = true;
            }
        }
        return "";
    }
}
