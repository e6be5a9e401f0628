#!/usr/bin/env python3
"""Stand-in server for the app's outside hosts, which can't be had here (see README.md).

It listens on 127.0.0.1 as the JVM's HTTP and HTTPS proxy and answers for:
- the app's own host 203.0.113.16: the settings file (settings.txt); art and covers answer 404;
- the cloud track search api.soundcloud.com/tracks.json, from catalogue.json's "cloud" tracks;
- the music archive freemusicarchive.org: its search page and genre pages, as HTML built from
  catalogue.json's "archive" tracks, over http or, through CONNECT, over TLS with a certificate
  made at start (target/stub/trust.p12 is the trust store that the test JVM is given).

python3 stubs/server.py              serves until stopped
python3 stubs/server.py CMD ARGS...  runs CMD once it listens, stops after it, exits with its status
"""
import html
import json
import os
import re
import socketserver
import ssl
import subprocess
import sys
import threading
from http.server import BaseHTTPRequestHandler
from urllib.parse import parse_qs, urlsplit

PORT = 18118
HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'target', 'stub')
TLS_HOST = 'freemusicarchive.org'


def read(name):
    with open(os.path.join(HERE, name), encoding='utf-8') as f:
        return f.read()


SETTINGS = read('settings.txt')
CATALOGUE = json.loads(read('catalogue.json'))
CLIENT_IDS = [i.strip() for i in SETTINGS.split('cloudid:')[1].split('end')[0].split(',')]

ROW = ('<div class="play-item"><div class="playtxt">'
       '<span class="ptxt-artist"><a href="https://freemusicarchive.org/music/{a}/">{artist}</a></span>'
       ' <span class="ptxt-track"><a href="https://freemusicarchive.org/music/{a}/{t}/">{title}</a></span>'
       '</div><span class="playicn"><a href="{url}" class="icn-arrow">Play</a></span></div>\n')


def has_words(words, text):
    return all(w in text.lower() for w in words.lower().split())


def cloud_search(query):
    params = parse_qs(query)
    if params.get('client_id', [''])[0] not in CLIENT_IDS:
        return 401, 'application/json', '{"error": "unknown client_id"}'
    words = params.get('q', [''])[0]
    limit = int(params.get('limit', ['200'])[0])
    tracks = [t for t in CATALOGUE['cloud'] if has_words(words, t['title'])]
    return 200, 'application/json', json.dumps(tracks[:limit])


def archive_page(tracks):
    slug = lambda s: re.sub('[^a-z0-9]+', '-', s.lower()).strip('-')
    rows = ''.join(ROW.format(a=slug(t['artist']), t=slug(t['title']), url=html.escape(t['url']),
                              artist=html.escape(t['artist']), title=html.escape(t['title']))
                   for t in tracks)
    return 200, 'text/html', '<html><body><div class="play-list">\n%s</div></body></html>' % rows


def route(url):
    if url.hostname == '203.0.113.16' and url.path == '/tallevio/settings.txt':
        return 200, 'text/plain', SETTINGS
    if url.hostname == 'api.soundcloud.com' and url.path == '/tracks.json':
        return cloud_search(url.query)
    if url.hostname == TLS_HOST and url.path == '/search/':
        words = parse_qs(url.query).get('quicksearch', [''])[0]
        return archive_page([t for t in CATALOGUE['archive'] if has_words(words, t['artist'] + ' ' + t['title'])])
    genre = re.fullmatch('/genre/([^/]+)/?', url.path)
    if url.hostname == TLS_HOST and genre:
        return archive_page([t for t in CATALOGUE['archive'] if t['genre'].lower() == genre.group(1).lower()])
    return 404, 'text/plain', 'not found'


class Proxy(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def do_GET(self):
        # Through the proxy the path is absolute; inside a tunnel it is relative to the Host.
        target = self.path if '://' in self.path else 'https://%s%s' % (self.headers['Host'], self.path)
        self.answer(*route(urlsplit(target)))

    def do_CONNECT(self):
        if self.path.split(':')[0] != TLS_HOST:
            self.close_connection = True
            return self.answer(403, 'text/plain', 'no tunnel to ' + self.path)
        self.send_response(200, 'Connection established')
        self.end_headers()
        self.close_connection = True
        Proxy(TLS.wrap_socket(self.connection, server_side=True), self.client_address, self.server)

    def answer(self, status, kind, body):
        data = body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', kind + '; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, form, *args):
        pass


def make_tls():
    os.makedirs(OUT, exist_ok=True)
    key, cert, store = (os.path.join(OUT, n) for n in ('key.pem', 'cert.pem', 'trust.p12'))
    subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '30',
                    '-subj', '/CN=' + TLS_HOST, '-addext', 'subjectAltName=DNS:' + TLS_HOST,
                    '-keyout', key, '-out', cert], check=True, capture_output=True)
    if os.path.exists(store):
        os.remove(store)
    subprocess.run(['keytool', '-importcert', '-noprompt', '-alias', 'stub', '-file', cert, '-keystore', store,
                    '-storetype', 'PKCS12', '-storepass', 'changeit'], check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


class Server(socketserver.ThreadingTCPServer):
    daemon_threads = True
    allow_reuse_address = True


if __name__ == '__main__':
    TLS = make_tls()
    server = Server(('127.0.0.1', PORT), Proxy)
    print('stand-in server listening on 127.0.0.1:%d' % PORT, flush=True)
    if len(sys.argv) == 1:
        server.serve_forever()
    threading.Thread(target=server.serve_forever, daemon=True).start()
    sys.exit(subprocess.call(sys.argv[1:]))
