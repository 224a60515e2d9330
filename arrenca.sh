#!/usr/bin/env bash
# Arrenca el programa: carrega l'esquema de CampusDB a MariaDB, engega el campus substitut de
# stubs/ amb les dades d'exemple i obre Login.main apuntant-hi.
set -e
cd "$(dirname "$0")"
PORT_CAMPUS=${PORT_CAMPUS:-8090}
CLIENT=${CLIENT:-apifarrem}
SECRET=${SECRET:-secret-local}
mariadb -uroot < bd/CampusDB.sql
mvn -q -B test-compile
mvn -q -B exec:java@campus -Dexec.args="stubs/campus.json $PORT_CAMPUS $CLIENT $SECRET" &
CAMPUS=$!
trap 'kill $CAMPUS' EXIT
mvn -q -B exec:java -Dcampus.servidor=http://localhost:$PORT_CAMPUS/ -Dcampus.client=$CLIENT -Dcampus.secret=$SECRET
