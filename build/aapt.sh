#!/usr/bin/env bash
# Unpacks each aar (a zip) that Maven copied, puts its classes where javac and the tests see them,
# then makes R (one folder per package) and the resource table (target/xchain.ap_) with Debian's aapt.
# Arguments: the folder of copied aars, the folder for generated sources, the build folder.
set -euo pipefail
aars=$1 gen=$2 out=$3
res=() pkgs=com.baidu.android.cf:com.baidu.android.prometheus
mkdir -p "$out/classes" "$out/test-classes" "$gen"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    # Robolectric's own aars are for the tests only.
    case "$dir" in */androidx.test*) unzip -qo "$dir/classes.jar" -d "$out/test-classes"; continue ;; esac
    unzip -qo "$dir/classes.jar" -d "$out/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$pkgs" -F "$out/xchain.ap_"
