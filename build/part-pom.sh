#!/bin/sh
# Writes pom-PART.xml: pom.xml plus the dependencies listed in build/parts/PART.deps.xml (a part's own build while
# it is not yet merged into pom.xml). Usage: sh build/part-pom.sh PART
set -e
P="$1"; D="build/parts/$P.deps.xml"
[ -f "$D" ] || : > "$D"
awk -v f="$D" '/<artifactId>robolectric<\/artifactId>/ && !done { while ((getline l < f) > 0) print l; done=1 } { print }' pom.xml > "pom-$P.xml"
