#!/bin/bash
# Called by Maven (generate-sources): unpacks the AARs that copy-dependencies put in target/aars (classes onto the class
# paths), compiles the app's and the AARs' resources with Debian's aapt into R.java and target/resources.ap_ (read by
# Robolectric), and builds the stand-in native library. The ids of the committed androidx/cardview/R.java are kept by
# pinning them (and one entry of every other type) in a generated public.xml.
set -euo pipefail
cd "$(dirname "$0")"
T=target FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/native $T/pins/values
rm -rf $T/aar && mkdir -p $T/aar

res=() pkgs=()
for f in $T/aars-test/*.aar; do
    n=$(basename "$f" .aar) d=$T/aar/$n
    unzip -q -o "$f" -d "$d"
    # Test-only AARs (Robolectric's androidx.test) only put their classes on the test class path.
    if [ ! -f "$T/aars/$n.aar" ]; then
        unzip -q -o "$d/classes.jar" -d $T/test-classes
        continue
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $T/classes
    if [ -d "$d/res" ]; then
        # aapt1 rejects <id name=...> tags.
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$d/res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt_package() {
    aapt package -f -m --auto-add-overlay --no-version-vectors -I $FW -M src/main/AndroidManifest.xml -A src/main/assets \
        -S src/main/res "$@" "${res[@]}" --extra-packages "$extra"
}

# Pass 1 only lists the resource types. Pass 2 pins the cardview ids read from its committed R.java, and the first entry of
# every other type at a type id that avoids those (aapt then aborts unless type 1 stays empty).
rm -rf $T/r1 && mkdir -p $T/r1
aapt_package -J $T/r1
{
    echo '<resources>'
    awk '/class [a-z]+ \{/ { t = $5 } /static final int [a-zA-Z_]+ = [0-9]+;/ && t != "styleable" {
        gsub(";", "", $7); n = $5; if (t == "style") gsub("_", ".", n)
        printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, $7 }' src/main/java/androidx/cardview/R.java
    id=2
    grep -oE 'public static final class [a-z]+ \{' $T/r1/com/brasarix/cutcutphoto/R.java | awk '{print $5}' |
    while read -r t; do
        case $t in attr|color|dimen|style|styleable) continue;; esac
        while [[ " 1 3 5 6 18 " == *" $id "* ]]; do id=$((id + 1)); done
        name=$(awk -v t="$t" '$0 ~ "class " t " \\{" { f = 1; next } f && /static final int/ { sub(/.* int /, ""); sub(/=.*/, ""); print; exit }' \
            $T/r1/com/brasarix/cutcutphoto/R.java)
        printf '<public type="%s" name="%s" id="0x7f%02x0000"/>\n' "$t" "$name" $id
        id=$((id + 1))
    done
    echo '</resources>'
} > $T/pins/values/public.xml
aapt_package -S $T/pins -J $T/generated-sources/r -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brasarix.cutcutphoto
EOF

gcc -shared -fPIC -o $T/native/libNativeImageProcessor.so stubs/native/NativeImageProcessor.c
