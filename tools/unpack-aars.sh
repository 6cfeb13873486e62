#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes go into
# target/classes (test AARs into target/test-classes), since Maven puts no AAR on a class path.
# Then aapt makes R for the app and every library package from src/main/res and the libraries'
# res/, and packs target/resources.ap_ for Robolectric.
set -euo pipefail
t=${1:-target}
gen=$t/generated-sources/r
mkdir -p "$t/classes" "$t/test-classes" "$gen"
res=(); pkgs=()
# unzip exits 11 where a jar holds nothing but META-INF (an umbrella AAR such as support-v4).
classes() { unzip -qqo "$1" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; }
for kind in main test; do
  out=$t/classes; [ $kind = test ] && out=$t/test-classes
  for a in "$t"/aar/$kind/*.aar; do
    [ -e "$a" ] || continue
    d=$t/aar/$kind/$(basename "$a" .aar)
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    if [ -f "$d/classes.jar" ]; then classes "$d/classes.jar" "$out"; fi
    for j in "$d"/libs/*.jar; do
      if [ -e "$j" ]; then classes "$j" "$out"; fi
    done
    if [ $kind = main ]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
# R packages that the code imports besides the app's own and the libraries'.
pkgs+=(com.alipay.mobile.nebula com.alipay.mobile.share com.alipay.mobile.android.security.upgrade com.qiyukf.unicorn)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$extra" -J "$gen" -F "$t/resources.ap_"
