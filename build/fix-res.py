#!/usr/bin/env python3
"""Rewrites an unpacked AAR's res/ so that aapt 1 reads it: <id name=.../> becomes <item type="id" .../>, macros
(aapt2 only) are replaced by their bodies wherever @macro/NAME is used, the framework attribute lStar (newer than
aapt's framework) and folders for API 31+ are dropped, layouts may name an id before it is declared, a
percentage dimension is written as a fraction item, and a framework attribute given a format inside a styleable loses the format."""
import os, re, shutil, sys

res = sys.argv[1]
# folders for API levels newer than Debian's framework-res (which aapt links against) name attributes it lacks
for d in os.listdir(res):
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) >= 31:
        shutil.rmtree(os.path.join(res, d))
files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
macros = {}
MACRO = re.compile(r'\s*<macro name="([^"]+)">(.*?)</macro>', re.S)
for p in files:
    if '/values' in p:
        for m in MACRO.finditer(open(p, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
for p in files:
    s = open(p, encoding='utf-8').read()
    t = s
    if '/values' in p:
        t = MACRO.sub('', t)
        t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'.*<(attr|item) name="android:lStar".*\n', '', t)
        t = re.sub(r'<attr format="[^"]*" name="(android:[^"]*)"', r'<attr name="\1"', t)
        t = re.sub(r'<attr name="(android:[^"]*)" format="[^"]*"', r'<attr name="\1"', t)
        t = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', t)
    if '/layout' in p:
        t = re.sub(r'"@id/', '"@+id/', t)
    if '@macro/' in t:
        t = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros.get(m.group(1), m.group(0)), t)
    if t != s:
        open(p, 'w', encoding='utf-8').write(t)
