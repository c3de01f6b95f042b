#!/usr/bin/env python3
"""Copies the source files that the build compiles into one tree (target/src), so that a part can enter the
build folder by folder and a file that cannot compile stays out, named with its reason in the list.

Usage: sources.py LIST OUT [tests]. With 'tests' it picks from src/test/java instead (all of it when the list
names nothing there). LIST lines: '@other.list' reads another list, '! other.list' counts it as read already (it is then skipped), '+ glob' takes files, '- glob  # reason' leaves them out again; globs are
relative to the project root (src/main/java/..., stubs/...), '**' spans folders. The tree under src/main/java or
stubs/ keeps its package path in OUT, so compiler errors name the same relative path.
"""
import fnmatch, os, shutil, sys

def main():
    lst, out = sys.argv[1], sys.argv[2]
    rules = []
    seen = set()
    def read(path):
        # a list read once already is not read again, so that parts built on the same part can be joined
        if os.path.abspath(path) in seen:
            return
        seen.add(os.path.abspath(path))
        for line in open(path):
            line = line.split('#', 1)[0].strip()
            if line.startswith('@'):
                read(line[1:].strip())
            elif line.startswith('!'):
                seen.add(os.path.abspath(line[1:].strip()))
            elif line and line[0] in '+-':
                rules.append((line[0], line[1:].strip()))
    read(lst)
    tests = len(sys.argv) > 3 and sys.argv[3] == 'tests'
    roots = ['src/test/java'] if tests else ['src/main/java', 'stubs']
    if tests and not any(g.startswith('src/test/java') for _, g in rules):
        rules.append(('+', 'src/test/java/**'))
    chosen = {}
    for root in roots:
        for d, _, fs in os.walk(root):
            for f in fs:
                if not f.endswith(('.kt', '.java')):
                    continue
                p = os.path.join(d, f)
                keep = False
                for sign, g in rules:
                    if fnmatch.fnmatch(p, g):
                        keep = sign == '+'
                if keep:
                    chosen[os.path.relpath(p, root)] = p
    if os.path.isdir(out):
        shutil.rmtree(out)
    for rel, p in chosen.items():
        dst = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copyfile(p, dst)
    print(f'sources: {len(chosen)} files from {lst}')

if __name__ == '__main__':
    main()
