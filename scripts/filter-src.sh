#!/usr/bin/env bash
# Used by the app module (phase generate-sources). kotlin-maven-plugin has no excludes, so the
# build compiles a copy of src/main/java without the files that app/excluded-sources.txt lists
# (paths relative to src/main/java, one a line; # starts a comment). The list shrinks as files
# come into the build.
set -euo pipefail
SRC=${1:?source dir}
OUT=${2:?output dir}
LIST=${3:?exclude list}
rm -rf "$OUT"; mkdir -p "$OUT"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$OUT.all"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$LIST" | { grep -v '^$' || true; } | sort -u > "$OUT.excluded"
comm -23 "$OUT.all" "$OUT.excluded" > "$OUT.included"
(cd "$SRC" && tar cf - -T "$OUT.included") | (cd "$OUT" && tar xf -)
echo "filter-src: $(wc -l < "$OUT.included") of $(wc -l < "$OUT.all") files in the build"
