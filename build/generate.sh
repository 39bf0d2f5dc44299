#!/bin/bash
# Makes what the Android build tools would: R.java (aapt, from src/main/res and the AARs' res/),
# the resource package Robolectric reads (test_config.properties points it there), and BuildConfig.
# Arguments: project root, folder of unpacked AARs, the app module's target folder.
set -euo pipefail
root=$1; aars=$2; target=$3
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/android
mkdir -p "$gen" "$target/classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=(tz.tigo.tigoshop com.facebook)
for dir in "$aars"/*/; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$root/src/main/assets" \
    -I "$framework" -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cyvafen.pesa
PROPS

mkdir -p "$gen/com/cyvafen/pesa"
cat > "$gen/com/cyvafen/pesa/BuildConfig.java" <<JAVA
package com.cyvafen.pesa;

/** The build's constants, as the Android build would write them for the AgentApp flavour. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyvafen.pesa";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "AgentApp";
    public static final int VERSION_CODE = 1596;
    public static final String VERSION_NAME = "1.5.96";
    public static final long BUILD_TIME = $(date +%s)000L;
    public static final String TEST_MSISDN = null;
    public static final boolean DCI_CAPTURE = false;
    public static final boolean IMEI_CAPTURE = false;
}
JAVA
