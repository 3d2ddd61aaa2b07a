"""Stand-in for the app's content server, which can't be had here. On 127.0.0.1:8765, where the
settings asset points, it answers /search/<section>?q=<query> with the items of data.json for that
section whose title or content holds the query (case-insensitive), as {"items": [...]}, and serves
the placeholder images of images/."""
import json
import os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json")))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        kind, _, name = url.path.strip("/").partition("/")
        image = os.path.join(HERE, "images", name)
        if kind == "search" and name in DATA:
            query = parse_qs(url.query).get("q", [""])[0].lower()
            items = [i for i in DATA[name] if query in i["title"].lower() or query in i.get("content", "").lower()]
            self.answer("application/json", json.dumps({"items": items}).encode())
        elif kind == "images" and os.path.isfile(image):
            self.answer("image/png", open(image, "rb").read())
        else:
            self.send_error(404)

    def answer(self, content_type, body):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", 8765), Handler).serve_forever()
