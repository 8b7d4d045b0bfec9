#!/usr/bin/env python3
"""Resolves android-deps.txt with Gradle semantics over Maven POMs and writes the flat list into pom.xml
between <!-- android-deps:begin --> and <!-- android-deps:end -->. `python3 tools/android-deps.py [-v]`
(-v: who asked for what). android-deps.txt, one entry a line, '#' starts a comment:
  g:a:v             seed (main)            test g:a:v     seed used by tests only
  force g:a:v       this version, always   exclude g:a    never follow nor list (glob: g:*)
  align g[:a-glob]  every artifact of the group that is used gets the group's highest version
"""
import fnmatch, functools, os, pathlib, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET
from collections import defaultdict

ROOT = pathlib.Path(__file__).resolve().parent.parent
REPO = os.path.expanduser('~/.m2/repository')
BEGIN, END = '<!-- android-deps:begin -->', '<!-- android-deps:end -->'
NOX = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
QUAL = {'dev': -1, 'rc': 1, 'snapshot': 2, 'final': 3, 'ga': 4, 'release': 5, 'sp': 6}
VERBOSE = '-v' in sys.argv[1:]


def vcmp(a, b):  # Gradle's order: 1.0-alpha01 < 1.0-rc01 < 1.0 < 1.0.1
    x, y = ([(2, int(p), '') if p.isdigit() else (1, QUAL.get(p.lower(), 0), p)
             for p in re.findall(r'\d+|[A-Za-z]+', v)] for v in (a, b))
    for p, q in zip(x, y):
        if p != q:
            return -1 if p < q else 1
    if len(x) == len(y):
        return 0
    longer, n = (x, 1) if len(x) > len(y) else (y, -1)
    return n if longer[min(len(x), len(y))][0] == 2 else -n


vkey = functools.cmp_to_key(vcmp)


def parse_req(spec):
    """'1.2' -> ('1.2', None); '[1.2]', '[1.2,2)' -> (lower bound, (lo, lo_incl, hi, hi_incl))."""
    m = re.fullmatch(r'([\[(])\s*([^,]*?)\s*(?:,\s*([^\])]*?)\s*)?([\])])', spec.strip())
    if not m:
        return spec.strip(), None
    lo, hi = m.group(2), m.group(2) if m.group(3) is None else m.group(3)
    return lo or hi, (lo, m.group(1) == '[', hi, m.group(4) == ']')


def in_range(v, r):
    lo, lo_incl, hi, hi_incl = r
    return (not lo or vcmp(v, lo) > -lo_incl) and (not hi or vcmp(v, hi) < hi_incl)


class Missing(Exception):
    pass


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def txt(e, name):
    return '' if e is None else (e.findtext(name) or '').strip()


@functools.lru_cache(maxsize=None)
def model(g, a, v):
    """Effective POM: properties, dependencyManagement, dependencies (with parents and BOM imports)."""
    if not os.path.exists(pom_path(g, a, v)):
        raise Missing((g, a, v))
    r = ET.parse(pom_path(g, a, v)).getroot()
    for e in r.iter():
        e.tag = e.tag.split('}')[-1]
    par = r.find('parent')
    pg, pv = txt(par, 'groupId'), txt(par, 'version')
    pm = model(pg, txt(par, 'artifactId'), pv) if par is not None else {'props': {}, 'dm': {}, 'deps': []}
    props = dict(pm['props'])
    props.update({c.tag: (c.text or '').strip() for c in r.findall('properties/*')})
    for k, val in {'groupId': g, 'artifactId': a, 'version': v, 'parent.groupId': pg, 'parent.version': pv}.items():
        props['project.' + k] = props['pom.' + k] = val
    props.setdefault('version', v)

    def sub(e, name):
        s = txt(e, name)
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    dm, imports = dict(pm['dm']), []
    for d in r.findall('dependencyManagement/dependencies/dependency'):
        key, dv = (sub(d, 'groupId'), sub(d, 'artifactId')), sub(d, 'version')
        if txt(d, 'scope') == 'import':
            imports.append(key + (dv,))
        else:
            dm[key] = (dv, sub(d, 'scope'))
    for i in imports:  # own entries win over imported ones
        for key, val in model(*i)['dm'].items():
            dm.setdefault(key, val)
    deps = [(sub(d, 'groupId'), sub(d, 'artifactId'), sub(d, 'version'), sub(d, 'scope'), sub(d, 'optional'),
             txt(d, 'classifier'), frozenset(sub(x, 'groupId') + ':' + sub(x, 'artifactId')
                                             for x in d.iter('exclusion')))
            for d in r.findall('dependencies/dependency')]
    return {'props': props, 'dm': dm, 'deps': pm['deps'] + deps, 'packaging': sub(r, 'packaging') or 'jar'}


def deps_of(g, a, v):
    """compile/runtime, non-optional dependencies: (group, artifact, version spec, exclusions)."""
    m, out = model(g, a, v), []
    for dg, da, dv, sc, opt, cl, ex in m['deps']:
        mv, ms = m['dm'].get((dg, da), ('', ''))
        if (sc or ms or 'compile') in ('compile', 'runtime') and opt != 'true' and not cl:
            out.append((dg, da, dv or mv, ex))
    return out


def fetch(coords):
    """Downloads POMs (with parents/imports) in one Maven call, then one by one; returns those not served."""
    print(f'fetching {len(coords)} POM(s)', file=sys.stderr)
    with tempfile.TemporaryDirectory() as d:
        pathlib.Path(d, 'pom.xml').write_text(
            '<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>tmp</artifactId>'
            '<version>0</version><dependencies>' + ''.join(
                f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                f'<type>pom</type>{NOX}</dependency>' for g, a, v in sorted(coords)) + '</dependencies></project>')
        run = lambda *args: subprocess.run(['mvn', '-B', '-q', 'org.apache.maven.plugins:maven-dependency-plugin:'
                                            '3.8.1:' + args[0], *args[1:]], cwd=d, capture_output=True)
        run('resolve')
        for g, a, v in sorted(c for c in coords if not os.path.exists(pom_path(*c))):
            run('get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false')
    return {c for c in coords if not os.path.exists(pom_path(*c))}


def main():
    seeds, tests, forces, excludes, aligns = [], [], {}, [], []
    for line in (ROOT / 'android-deps.txt').read_text().splitlines():
        w = line.split('#')[0].split()
        kw, arg = (w[0], w[1]) if len(w) == 2 else ('', w[0]) if w else (None, '')
        if kw in ('', 'test', 'force'):
            g, a, v = arg.split(':')
            {'': seeds, 'test': tests, 'force': []}[kw].append((g, a, v))
            forces.update({(g, a): v} if kw == 'force' else {})
        elif kw:
            {'exclude': excludes, 'align': aligns}[kw].append(arg if ':' in arg else arg + ':*')
    hit = lambda ga, pats: any(fnmatch.fnmatchcase(':'.join(ga), p) for p in pats)
    sel, unavailable, tried = {}, set(), set()

    def pick(ga, rs):  # forced, else the highest version asked for that is served
        vs = sorted({r[0] for r in rs.values()}, key=vkey, reverse=True)
        return forces.get(ga) or next((v for v in vs if ga + (v,) not in unavailable), vs[0])

    for _ in range(40):  # each round walks the graph from the seeds with the versions picked so far
        reqs, edges, missing, excl = defaultdict(dict), defaultdict(dict), set(), {}
        for g, a, v in seeds + tests:
            reqs[(g, a)]['android-deps.txt'] = (v, None, v)
        queue = [((g, a), frozenset(excludes)) for g, a, _ in seeds + tests]
        while queue:  # a POM's exclusions hold below it; a module is left out if every path excludes it
            ga, ex = queue.pop(0)
            if ga in excl and excl[ga] <= ex:
                continue
            ex = excl[ga] = excl[ga] & ex if ga in excl else ex
            v = sel.get(ga) or pick(ga, reqs[ga])
            try:
                ds = deps_of(*ga, v)
            except Missing as e:
                if e.args[0] in unavailable:
                    unavailable.add(ga + (v,))
                else:
                    missing.add(e.args[0])
                continue
            for dg, da, dv, dex in ds:
                if not hit((dg, da), ex | dex):
                    reqs[(dg, da)][f'{ga[0]}:{ga[1]}:{v}'] = parse_req(dv) + (dv,)
                    edges[ga][(dg, da)] = None
                    queue.append(((dg, da), ex | dex))
        order = list(excl)
        if missing - tried:
            unavailable |= fetch(missing - tried)
            tried |= missing
            continue
        new, misaligned = {ga: pick(ga, reqs[ga]) for ga in order}, {}
        for pat in aligns:
            members = [ga for ga in order if fnmatch.fnmatchcase(':'.join(ga), pat)]
            top = max((new[ga] for ga in members), key=vkey, default=None)
            for ga in members:
                if ga not in forces and ga + (top,) not in unavailable:
                    new[ga] = top
                else:
                    misaligned[ga] = (pat, top)
        if new == sel:
            break
        sel = new
    else:
        print('warning: no fixed point after 40 rounds', file=sys.stderr)

    for ga, (pat, top) in misaligned.items():
        if sel[ga] != top:
            print(f'note: align {pat}: {":".join(ga)}:{top} is not served or forced, {sel[ga]} is used')
    bad = [ga for ga in order if ga + (sel[ga],) in unavailable]
    for ga in bad:
        print(f'ERROR: {":".join(ga)}:{sel[ga]} cannot be fetched', file=sys.stderr)
    for ga in order:
        for who, (_, rng, spec) in reqs[ga].items():
            if rng and not in_range(sel[ga], rng):
                kind = 'exactly' if rng[0] == rng[2] else 'the range'
                print(f'warning: {who} asks for {kind} {ga[1]}:{spec}, {sel[ga]} is used', file=sys.stderr)
    main_set, stack = set(), [(g, a) for g, a, _ in seeds]
    while stack:
        ga = stack.pop()
        if ga not in main_set:
            main_set.add(ga)
            stack += edges[ga]
    out, left = [], list(order)
    while left:  # dependents before dependencies (Kahn; ties and cycles broken by discovery order)
        out.append(next((x for x in left if not any(x in edges[y] for y in left if y != x)), left[0]))
        left.remove(out[-1])
    lines = []
    for ga in (x for x in out if x not in bad):
        v, scope = sel[ga], '' if ga in main_set else 'test'
        pk = {'bundle': 'jar'}.get(model(*ga, v)['packaging'], model(*ga, v)['packaging'])
        if VERBOSE:
            who = ', '.join(f'{w} ({r[2]})' for w, r in sorted(reqs[ga].items()))
            print(f'{":".join(ga)}:{v} [{pk}{" test" * bool(scope)}] <- {who}')
        if pk in ('jar', 'aar'):
            lines += ['<dependency>', f'  <groupId>{ga[0]}</groupId>', f'  <artifactId>{ga[1]}</artifactId>',
                      f'  <version>{v}</version>'] + ['  <type>aar</type>'] * (pk == 'aar') + \
                     [f'  <scope>{scope}</scope>'] * bool(scope) + [f'  {NOX}', '</dependency>']
    pom = (ROOT / 'pom.xml').read_text()
    indent = re.search(r'([ \t]*)' + re.escape(END), pom).group(1)
    i, j = pom.index(BEGIN) + len(BEGIN), pom.index(END)
    (ROOT / 'pom.xml').write_text(pom[:i] + '\n' + ''.join(f'{indent}{ln}\n' for ln in lines) + indent + pom[j:])
    print(f'{lines.count("<dependency>")} artifacts written to pom.xml', file=sys.stderr)
    return 1 if bad else 0


if __name__ == '__main__':
    sys.exit(main())
