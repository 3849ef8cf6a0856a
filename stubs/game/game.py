#!/usr/bin/env python3
"""Stand-in for the game's scripting side (not the game): it listens on this machine for the app's
socket bridge, keeps a small world state and answers each call the app makes from that state.

Usage: python3 game.py PORT

Wire format, one JSON message a line each way:
  app -> game   {"method": m, "args": [...]}, with "id": n when the app wants the result
  game -> app   {"id": n, "result": r} or {"id": n, "error": e}; {"error": e} for a call
                without id; {"method": m, "args": [...]} for a call into the app
Unknown methods and bad arguments get an error. Every message and the state after each change are
printed on standard output. Lines typed on standard input make the game's calls into the app:
  toast TEXT | openUrl URL | openResource ID
"""
import json
import socketserver
import sys
import threading
import time

EFFECTS = {"speed", "slowness", "haste", "mining_fatigue", "strength", "instant_health",
           "instant_damage", "jump_boost", "nausea", "regeneration", "resistance",
           "fire_resistance", "water_breathing", "invisibility", "blindness", "night_vision",
           "hunger", "weakness", "poison", "wither", "health_boost", "absorption", "saturation",
           "levitation", "fatal_poison", "conduit_power", "slow_falling", "bad_omen", "village_hero"}
SWITCHES = {"lockTime", "lockRain", "lockThunder", "destroyLandform", "player_fly",
            "player_invincible", "player_automaticAim", "player_automaticAttack"}
LEVELS = {"setGameMode": 2, "setDifficulty": 3, "setTime": 3, "setIsRain": 2, "setIsThunder": 2}
DIMENSIONS = ["主世界", "下界", "末地"]
MAX_POINTS = 5

lock = threading.Lock()
clients = []
world = {
    "position": [12.5, 64.0, -30.5], "dimension": 0, "exp": 0,
    "setGameMode": 0, "setDifficulty": 2, "setTime": 0, "setIsRain": 0, "setIsThunder": 0,
    "switches": {name: False for name in SWITCHES},
    "teleportPoints": [], "effects": {}, "givenItems": [], "notifications": [],
}
started = time.strftime("%Y-%m-%d %H:%M:%S")


class BadCall(Exception):
    pass


def need(ok, message):
    if not ok:
        raise BadCall(message)


def is_int(value):
    return isinstance(value, int) and not isinstance(value, bool)


def is_number(value):
    return isinstance(value, (int, float)) and not isinstance(value, bool)


def apply(method, args):
    """Runs one call on the world and returns its result; raises BadCall for a bad one."""
    if method in LEVELS:
        need(len(args) == 1 and is_int(args[0]) and 0 <= args[0] <= LEVELS[method], "bad level")
        world[method] = args[0]
    elif method == "getGameMode":
        return world["setGameMode"]
    elif method in SWITCHES:
        need(len(args) == 1 and isinstance(args[0], bool), "a boolean is expected")
        world["switches"][method] = args[0]
    elif method == "player_exp":
        need(len(args) == 1 and is_int(args[0]) and args[0] >= 0, "bad experience")
        world["exp"] = args[0]
    elif method == "getTeleportPoint":
        return [[p["name"]] + [float(c) for c in p["position"]] + [p["dimension"]]
                for p in world["teleportPoints"]]
    elif method == "addTeleportPoint":
        need(len(args) == 1 and isinstance(args[0], str) and args[0], "a name is expected")
        if len(world["teleportPoints"]) >= MAX_POINTS:
            return False
        world["teleportPoints"].append({"name": args[0], "position": list(world["position"]),
                                        "dimension": world["dimension"]})
        return True
    elif method == "removeTeleportPoint":
        need(len(args) == 1 and is_int(args[0]) and 0 <= args[0] < len(world["teleportPoints"]),
             "no such point")
        world["teleportPoints"].pop(args[0])
        return True
    elif method == "teleport":
        need(len(args) == 4 and all(is_number(a) for a in args[:3]) and is_int(args[3])
             and 0 <= args[3] < len(DIMENSIONS), "x, y, z and a dimension are expected")
        world["position"], world["dimension"] = [float(a) for a in args[:3]], args[3]
    elif method == "giveEffect":
        need(len(args) == 1 and isinstance(args[0], dict), "an object of effects is expected")
        for name, value in args[0].items():
            need(name in EFFECTS, "unknown effect " + name)
            need(isinstance(value, list) and len(value) == 2 and all(is_int(v) and v > 0 for v in value),
                 "[level, duration] is expected for " + name)
        world["effects"].update(args[0])
    elif method == "clearEffect":
        need(len(args) == 0, "no arguments are expected")
        world["effects"].clear()
    elif method == "giveEncItem":
        need(len(args) == 2 and isinstance(args[0], str) and args[0].startswith("minecraft:")
             and isinstance(args[1], dict), "an item id and an object of enchantments are expected")
        for key, level in args[1].items():
            need(key.isdigit() and 0 <= int(key) <= 35 and is_int(level) and level > 0,
                 "bad enchantment " + key)
        world["givenItems"].append({"item": args[0], "enchantments": args[1]})
    elif method == "immersionNotification":
        need(all(isinstance(r, list) and len(r) == 3 and all(isinstance(s, str) for s in r) for r in args),
             "[package, title, text] records are expected")
        world["notifications"].extend(args)
    elif method == "getGameDoc":
        x, y, z = world["position"]
        return {"lastRunTime": started, "userId": "10001", "playerName": "Steve",
                "levelUid": "level-0001", "playerPos": "(%.1f, %.1f, %.1f)" % (x, y, z),
                "playerDm": DIMENSIONS[world["dimension"]]}
    else:
        raise BadCall("unknown method " + str(method))
    return None


def send(wfile, message):
    wfile.write((json.dumps(message, ensure_ascii=False) + "\n").encode("utf-8"))
    wfile.flush()


class Bridge(socketserver.StreamRequestHandler):
    def handle(self):
        with lock:
            clients.append(self.wfile)
        print("connected", flush=True)
        try:
            for line in self.rfile:
                print("<-", line.decode("utf-8").strip(), flush=True)
                message = None
                try:
                    message = json.loads(line)
                    with lock:
                        result = apply(message.get("method"), message.get("args", []))
                        print("state", json.dumps(world, ensure_ascii=False), flush=True)
                    reply = {"result": result}
                except (BadCall, ValueError, AttributeError, TypeError) as e:
                    reply = {"error": str(e)}
                if isinstance(message, dict) and "id" in message:
                    reply["id"] = message["id"]
                elif "result" in reply:
                    continue
                with lock:
                    send(self.wfile, reply)
        finally:
            with lock:
                clients.remove(self.wfile)
            print("disconnected", flush=True)


def console():
    for line in sys.stdin:
        method, _, text = line.strip().partition(" ")
        args = {"toast": [text, 0], "openUrl": [text], "openResource": [text]}.get(method)
        if args is None:
            print("commands: toast TEXT | openUrl URL | openResource ID", flush=True)
            continue
        with lock:
            for wfile in clients:
                send(wfile, {"method": method, "args": args})
        print("->", method, args, flush=True)


if __name__ == "__main__":
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    socketserver.ThreadingTCPServer.daemon_threads = True
    server = socketserver.ThreadingTCPServer(("127.0.0.1", int(sys.argv[1])), Bridge)
    threading.Thread(target=console, daemon=True).start()
    print("listening on", sys.argv[1], flush=True)
    server.serve_forever()
