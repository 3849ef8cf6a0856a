#!/usr/bin/env python3
"""Stand-in for the app's push and update server (not the real server): a small HTTP server that
answers the four paths the app's services call, from the files in one folder.

Usage: python3 server.py PORT FOLDER

  POST /rotation_push/get_uuid           -> {"back": uuid}, a digest of manifest.json and the images
                                            it names, so it changes when they do
  POST /rotation_push/download_data      -> a zip of manifest.json and those images
  GET  /app_service/version_code         -> version_code of version.json
  GET  /app_service/version_newly_added  -> {"text": ..., "url": ...} of version.json

Each request is logged on standard error.
"""
import hashlib
import io
import json
import os
import sys
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


def read(folder, name):
    with open(os.path.join(folder, name), "rb") as f:
        return f.read()


def push_files(folder):
    manifest = read(folder, "manifest.json")
    names = [item["img"] for item in json.loads(manifest)["push_data"]]
    return [("manifest.json", manifest)] + [(name, read(folder, name)) for name in names]


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            json.loads(body)
        except ValueError:
            return self.reply(400, b"a JSON body is expected", "text/plain")
        files = push_files(self.server.folder)
        if self.path == "/rotation_push/get_uuid":
            digest = hashlib.sha1()
            for name, data in files:
                digest.update(name.encode() + b"\0" + data)
            self.reply(200, json.dumps({"back": digest.hexdigest()}).encode(), "application/json")
        elif self.path == "/rotation_push/download_data":
            zipped = io.BytesIO()
            with zipfile.ZipFile(zipped, "w") as archive:
                for name, data in files:
                    archive.writestr(name, data)
            self.reply(200, zipped.getvalue(), "application/zip")
        else:
            self.reply(404, b"not found", "text/plain")

    def do_GET(self):
        version = json.loads(read(self.server.folder, "version.json"))
        if self.path == "/app_service/version_code":
            self.reply(200, str(version["version_code"]).encode(), "text/plain")
        elif self.path == "/app_service/version_newly_added":
            added = {"text": version["text"], "url": version["url"]}
            self.reply(200, json.dumps(added, ensure_ascii=False).encode(), "application/json")
        else:
            self.reply(404, b"not found", "text/plain")


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.folder = sys.argv[2]
    server.serve_forever()
