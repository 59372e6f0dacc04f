"""Rewrites scripts/excluded.txt from an all-files build log (scripts/count-errors.sh).

Usage: settle.py LOG [BUILD_LOG...]
A file is left out when it has an error in LOG (or in one of the BUILD_LOGs of the included build),
or, with SETTLE_CLOSURE set, when it names a class whose file is left out (by default the included
build's own errors drive it: a name can be a nested class of a built file); the rest comes into the build. New files (not in the
first commit) that are left out go under the heading "new" of their part.
"""
import os
import re
import subprocess
import sys

ROOT = os.path.realpath(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
os.chdir(ROOT)
parts = {}
for line in open('../shared/parts.tsv'):
    p, f = line.rstrip('\n').split('\t')
    parts[f] = p

files = subprocess.run(['find', 'src/main/java', 'stubs', '-type', 'f', '(', '-name', '*.java', '-o',
                        '-name', '*.kt', ')'], capture_output=True, text=True).stdout.split()
bad = set()
for log in sys.argv[1:]:
    for line in open(log, errors='replace'):
        m = re.match(r'\[ERROR\] (\S+\.(?:java|kt)):\[\d+,\d+\]', line)
        if m:
            bad.add(re.sub(r'^/.*?/stubs/', 'stubs/', re.sub(r'^/.*?/src/', 'src/main/java/', m.group(1))))
old = set()
if os.path.exists('scripts/excluded.txt'):
    old = {l.strip() for l in open('scripts/excluded.txt') if l.strip() and not l.startswith('#')}


def names(path):
    base = os.path.basename(path).split('.')[0]
    return {base}


defines = {}
for f in files:
    for n in names(f):
        defines.setdefault(n, set()).add(f)
CODE = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', re.S)
tokens = {f: set(re.findall(r'\b[A-Za-z_][A-Za-z0-9_]*\b', CODE.sub(' ', open(f, errors='replace').read())))
          for f in files}
twins = {l.strip() for l in open('scripts/twins.txt') if l.strip() and not l.startswith('#')}
out = {f for f in files if f in bad or f in twins}
changed = bool(os.environ.get('SETTLE_CLOSURE'))
while changed:
    changed = False
    gone = {n for n, fs in defines.items() if fs <= out}
    for f in files:
        if f not in out and tokens[f] & gone - names(f):
            out.add(f)
            changed = True

order = []
for p in parts.values():
    if p not in order:
        order.append(p)
with open('scripts/excluded.txt', 'w') as o:
    o.write('# First-commit files that do not compile yet, by part (../shared/parts.tsv). The list only shrinks.\n'
            '# Under "new": files written since, waiting for the files that they use.\n')
    for p in order:
        o.write('\n# %s\n' % p)
        for f in sorted(x for x in out if parts.get(x) == p):
            o.write(f + '\n')
    new = sorted(x for x in out if x not in parts)
    if new:
        o.write('\n# new\n')
        for f in new:
            o.write(f + '\n')
print('left out %d of %d first-commit files; %d new files left out' % (
    len([x for x in out if x in parts]), len(parts), len([x for x in out if x not in parts])))
