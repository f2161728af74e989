#!/usr/bin/env bash
# Takes classes.jar and res/ out of each AAR that Maven copied to target/aars, then runs Debian's aapt once:
# R.java for the app and every AAR package, and the packaged resources (target/app.ap_) that Robolectric reads.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=${2:-target}
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/aar"
res=() pkgs=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 d
  d="$t/aar/$(dirname "${aar#$t/aars/*/}" | tr / .)"
  if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qq -o "$aar" -d "$d"; fi
  [ -f "$d/classes.jar" ] && { unzip -qq -o "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qq -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; }; done
  if [ "$out" = "$t/classes" ]; then
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
}
while read -r a; do unpack "$a" "$t/classes"; done < <(find "$t/aars/main" -name '*.aar' | sort)
main_names=$(cd "$t/aars/main" && find . -name '*.aar')
while read -r a; do
  grep -qxF "./${a#$t/aars/test/}" <<<"$main_names" || unpack "$a" "$t/test-classes"
done < <(find "$t/aars/test" -name '*.aar' | sort)
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -A src/main/assets -S src/main/res "${res[@]}" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
