#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (pom.xml): unpacks the AARs, links the resources with
# Debian's aapt, makes R, and lays out target/src, the sources that are compiled.
# Arguments: "included" (default) leaves out the files listed in scripts/excluded.txt, "all" takes
# every file, an absolute path leaves out the files that it lists; then the build directory (default target).
set -euo pipefail
cd "$(dirname "$0")/.."
set_name=${1:-included}
T=$(realpath -m "${2:-target}")
FW=/usr/share/android-framework-res/framework-res.apk
PKG=com.lorsaza.gphone.ap

# 1. AARs: classes.jar (and libs/*.jar) into the class path, res/ kept for aapt.
if [ ! -f $T/aar/.done ] || [ pom.xml -nt $T/aar/.done ]; then
  rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes
  for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    out=$T/classes
    case "$(basename "$a")" in monitor-*|espresso-*) out=$T/test-classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out"
    done
  done
  touch $T/aar/.done
fi

# 2. Resources: library res made readable for aapt 1, then one aapt run makes R for the app and
# for every library package.
rm -rf $T/aar-res $T/generated-sources/r && mkdir -p $T/generated-sources/r
libs=()
pkgs=()
for d in $T/aar/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  case "$(basename "$d")" in monitor-*|espresso-*) continue ;; esac
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs+=("$p")
  [ -d "$d/res" ] && libs+=("${d%/}")
done
python3 scripts/fixres.py $FW $T/aar-res "${libs[@]}"
resargs=(-S src/main/res -S $T/aar-res/_attrs)
for d in "${libs[@]}"; do resargs+=(-S "$T/aar-res/$(basename "$d")"); done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)
mkdir -p src/main/res
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml "${resargs[@]}" -A src/main/assets -I $FW \
  -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
EOF

# 3. Sources: src/main/java and stubs/ less the excluded list; a first-commit R$x.java whose package gets a
# generated R is left to the generated one.
rm -rf $T/src && mkdir -p $T/src
excluded=$T/excluded.lst
case "$set_name" in
  all) echo '#none' > $excluded ;;
  /*) cp "$set_name" $excluded ;;  # a list of its own (scripts/count-errors.sh)
  *) grep -v '^\s*#' scripts/excluded.txt | sed '/^\s*$/d' > $excluded ;;
esac
# A class that stands twice is built from one copy; scripts/twins.txt lists the other copies.
grep -v '^\s*#' scripts/twins.txt | sed '/^\s*$/d' >> $excluded
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./|src/main/java/|') \
  | { grep -vxF -f $excluded || true; } | sed 's|^src/main/java/||' | while read -r f; do
  case "$f" in */R\$*.java)
    [ -f "$T/generated-sources/r/$(dirname "$f")/R.java" ] && continue ;;
  esac
  echo "$f"
done > $T/src.lst
tar -C src/main/java -cf - -T $T/src.lst | tar -C $T/src -xf -
rm -rf $T/stubs && mkdir -p $T/stubs
find stubs -type f \( -name '*.java' -o -name '*.kt' \) | { grep -vxF -f $excluded || true; } | sed 's|^stubs/||' > $T/stubs.lst
tar -C stubs -cf - -T $T/stubs.lst | tar -C $T/stubs -xf -
