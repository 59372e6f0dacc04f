#!/usr/bin/env bash
# Compiles every file of src/main/java, the list in scripts/excluded.txt ignored, and prints the
# error count per part (../shared/parts.tsv; "other" for files that it doesn't name).
# Kotlin first (its errors stop Maven before javac), then javac with the Kotlin step skipped.
# BUILD_DIR (default target) lets several builds run side by side; the log is $BUILD_DIR/count-errors.log.
cd "$(dirname "$0")/.."
dir=$(realpath -m "${BUILD_DIR:-target}")
log=$dir/count-errors.log
mkdir -p "$dir"
# QUICK=1: javac alone, with the Kotlin classes of the last full run (for changes to .java files only).
if [ -z "${QUICK:-}" ]; then
rm -f "$dir"/kotlin*.log
mvn -B -Dbuild.dir="$dir" -Dsrc.set=all process-sources > "$log" 2>&1
# The Kotlin files that compile are compiled again without the failing ones, so that javac sees them.
: > "$dir/kotlin-failing.lst"
for i in 1 2 3 4 5 6; do
  grep -ohE '^\[ERROR\] \S+\.kt:\[' "$dir"/kotlin*.log "$log" 2>/dev/null | sed -E 's/^\[ERROR\] //; s/:\[$//' \
    | sed -E "s#^$dir/src/#src/main/java/#; s#^$dir/stubs/#stubs/#" | sort -u > "$dir/kotlin-failing.lst"
  mvn -B -Dbuild.dir="$dir" -Dsrc.set="$dir/kotlin-failing.lst" process-sources > "$dir/kotlin$i.log" 2>&1
  grep -q 'BUILD SUCCESS' "$dir/kotlin$i.log" && break
done
else : > "$log"; fi
mvn -B -Dbuild.dir="$dir" -Dsrc.set=all -Dkotlin.phase=none -Dmaven.compiler.failOnError=false compile >> "$log" 2>&1
python3 - "$log" "$dir" <<'PY'
import re, sys, collections
parts = {}
for line in open('../shared/parts.tsv'):
    p, f = line.rstrip('\n').split('\t')
    parts[f] = p
count = collections.Counter()
files = collections.defaultdict(set)
for line in open(sys.argv[1], errors='replace'):
    m = re.match(r'\[ERROR\] (\S+\.(?:java|kt)):\[\d+,\d+\]', line)
    if not m:
        continue
    path = m.group(1).replace(sys.argv[2] + '/stubs/', 'stubs/').replace(sys.argv[2] + '/src/', 'src/main/java/')
    part = parts.get(path, 'other')
    count[part] += 1
    files[part].add(path)
for p in sorted(count):
    print('%-12s %6d errors in %4d files' % (p, count[p], len(files[p])))
print('%-12s %6d errors in %4d files' % ('total', sum(count.values()), sum(len(v) for v in files.values())))
PY
