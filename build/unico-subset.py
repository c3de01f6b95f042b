#!/usr/bin/env python3
"""Finds the part of the unico unit (build/parts/unico.list) that compiles: builds SNAP's build/parts/unico.list again and again, leaving out
each file that has an error, until the rest compiles. Writes SNAP/build/parts/unico-auto.list.
Usage: python3 build/unico-subset.py REPO [a previous unico-auto.list to start from]"""
import fnmatch, os, re, subprocess, sys, time
snap = sys.argv[1]
os.chdir(snap)
def select(lst, skip=()):
    rules, seen = [], set(os.path.abspath(p) for p in skip)
    def read(p):
        if os.path.abspath(p) in seen: return
        seen.add(os.path.abspath(p))
        for line in open(p):
            line = line.split('#', 1)[0].strip()
            if line.startswith('@'): read(line[1:].strip())
            elif line.startswith('!'): seen.add(os.path.abspath(line[1:].strip()))
            elif line and line[0] in '+-': rules.append((line[0], line[1:].strip()))
    read(lst)
    chosen = {}
    for root in ['src/main/java', 'stubs']:
        for d, _, fs in os.walk(root):
            for f in fs:
                if not f.endswith(('.kt', '.java')): continue
                p = os.path.join(d, f); keep = False
                for s, g in rules:
                    if fnmatch.fnmatch(p, g): keep = s == '+'
                if keep: chosen[os.path.relpath(p, root)] = p
    return chosen
import glob
seen_d, out_d = set(), []
for f in sorted(glob.glob('build/parts/unico*.deps.xml')):
    if f.endswith('unico-all.deps.xml'): continue
    for d in re.findall(r'<dependency>.*?</dependency>', open(f).read(), re.S):
        k = re.search(r'<groupId>(.*?)</groupId>\s*<artifactId>(.*?)</artifactId>', d)
        k = k.groups() if k else d
        if k not in seen_d: seen_d.add(k); out_d.append(d)
open('build/parts/unico-all.deps.xml', 'w').write('\n'.join(out_d) + '\n')
main = set(select('build/sources.list', ['build/parts/unico-auto.list']).values())
unit = select('build/parts/unico.list', ['build/parts/unico-auto.list'])
excl = {}
if len(sys.argv) > 2:
    for l in open(sys.argv[2]):
        m = re.match(r'- (\S+)\s+# (.*)', l)
        if m and m.group(1) in unit.values(): excl[m.group(1)] = m.group(2)
pat = re.compile(r'^\[ERROR\] (?:file://)?\S*?/target-auto/src/([^:]+\.(?:kt|java)):\[?(\d+)[,:]\d+\]? ?(.*)$')
it = 0
while True:
    it += 1
    with open('build/parts/unico-auto.list', 'w') as f:
        f.write('# The identity-capture files that compile today: the unico unit less each file that still has an error\n'
                '# (the reason is its first compiler error; mostly a class nobody has written yet or the hidden-string decoder state).\n'
                '@build/parts/unico.list\n')
        for p in sorted(excl): f.write(f'- {p}  # {excl[p]}\n')
    t = time.time()
    subprocess.run('rm -rf target-auto/classes target-auto/kotlin-ic target-auto/maven-status', shell=True)
    r = subprocess.run('sh build/part-pom.sh unico-all >/dev/null && MAVEN_OPTS=-Xmx6g mvn -B -f pom-unico-all.xml '
                       f'-Dsources.list={snap}/build/parts/unico-auto.list -Dbuild.dir={snap}/target-auto -DskipTests compile',
                       shell=True, capture_output=True, text=True)
    open(f'target-auto-{it}.log', 'w').write(r.stdout)
    errs = {}
    for line in r.stdout.splitlines():
        m = pat.match(line)
        if m and m.group(1) in unit:
            errs.setdefault(unit[m.group(1)], f'line {m.group(2)}: {m.group(3)[:150]}')
    conflict = [p for p in errs if p in main]
    new = {p: m for p, m in errs.items() if p not in main}
    print(f'iteration {it}: rc {r.returncode}, {len(errs)} files with errors ({len(conflict)} of the app build), '
          f'{len(excl)} out before, {int(time.time()-t)} s', flush=True)
    for p in conflict: print('  app file:', p, errs[p], flush=True)
    if r.returncode == 0: print('compiles'); break
    if not new:
        open('target-auto-fail.log', 'w').write(r.stdout); print('stuck: see target-auto-fail.log'); break
    excl.update(new)
