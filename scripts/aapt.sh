#!/usr/bin/env bash
# Unpacks the AAR libraries into target/classes and makes R for the app and each library with Debian's aapt.
set -euo pipefail
T=target
mkdir -p $T/classes $T/aar-x $T/generated-sources/aapt $T/aapt
res=(); pkgs=()
for aar in $T/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$T/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
    for f in "$d"/res/values*/*.xml; do
      [ -e "$f" ] && sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' "$f"
    done
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -A src/main/assets -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/aapt -F $T/aapt/resources.ap_ \
  ${extra:+--extra-packages "$extra"}
