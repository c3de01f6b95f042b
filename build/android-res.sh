#!/bin/sh
# Unpacks each AAR, puts its classes on the class path (target/classes) and links all resources with aapt.
# R classes: aapt writes one for the app and each library package; a package whose R.java is in the sources
# (target/src) keeps that file and its numbers (pinned by res/values/public*.xml), so its generated copy is dropped.
set -e
T="$1"; cd "$T/aar"
RES=""; PKGS=""
for f in *.aar; do
  d="${f%.aar}"; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  if [ -d "$d/res" ]; then
    python3 "$T/../build/fix-res.py" "$d/res"
    RES="$RES -S $T/aar/$d/res"
  fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
cd "$T/.."
# the project's own R packages: every package of the sources that holds an R.java or names its R
OWN=$(grep -rlE '^import [a-z0-9_.]+\.R$' "$T/src" 2>/dev/null | xargs -r sed -n -E 's/^import ([a-z0-9_.]+)\.R$/\1/p' | sort -u | tr '\n' ':')
GIVEN=$(cd "$T/src" && find . -name R.java | sed 's#^\./##; s#/R\.java$##; s#/#.#g')
ALL=$(printf '%s' "${PKGS#:}:$OWN$(grep -v "^#" build/r-packages.txt 2>/dev/null | tr "\n" ":")$(echo $GIVEN | tr ' ' ':')" | tr ':' '\n' | grep -v '^$' | grep -vx 'delivery.borabora' | sort -u | tr '\n' ':')
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_" --extra-packages "${ALL%:}"
for p in delivery.borabora $GIVEN; do rm -f "$T/generated-sources/r/$(echo "$p" | tr . /)/R.java"; done
# fix-res.py drops android:lStar (newer than aapt's framework); the libraries' code still reads the styleable index
# under that name, so it gets the index of their own lStar attribute
grep -rl 'int ColorStateListItem_lStar = ' "$T/generated-sources/r" | while read f; do
  sed -i -E 's#^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#' "$f"
done
